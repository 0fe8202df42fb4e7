/*
 * Bus event carrying a single int scroll position for a view pager change, stored as passed
 * without checks.
 */
package co.obdedex.obdedex.middleware.bus;

public class ViewPagerChangeEvent {
    private int scrollPosition;

    public ViewPagerChangeEvent(int _scrollPosition) {
        scrollPosition = _scrollPosition;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }
}
