/*
 * Bus event carrying a relative scroll amount and, when the two-argument constructor is used, the
 * scroll position of the first item.
 */
package co.obdedex.obdedex.middleware.bus;

public class ScrollEvent {
    private int relativeScrollPosition;
    private int firstItemScrollPosition;

    public ScrollEvent(int diffPosition, int _firstItemScrollPosition) {
        relativeScrollPosition = diffPosition;
        firstItemScrollPosition = _firstItemScrollPosition;
    }

    /**
     * firstItemScrollPosition keeps the int default 0 here, so receivers cannot tell this form
     * from a real first-item position of 0.
     */
    public ScrollEvent(int diffPosition) {
        relativeScrollPosition = diffPosition;
    }

    public int getRelativeScrollPosition() {
        return relativeScrollPosition;
    }

    public void setRelativeScrollPosition(int relativeScrollPosition) {
        this.relativeScrollPosition = relativeScrollPosition;
    }

    public int getFirstItemScrollPosition() {
        return firstItemScrollPosition;
    }

    public void setFirstItemScrollPosition(int firstItemScrollPosition) {
        this.firstItemScrollPosition = firstItemScrollPosition;
    }
}
