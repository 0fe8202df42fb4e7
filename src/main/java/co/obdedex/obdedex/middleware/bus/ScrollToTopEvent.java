/*
 * Bus event that carries the index of a tab; the index is stored as passed, with no range check.
 */
package co.obdedex.obdedex.middleware.bus;

public class ScrollToTopEvent {
    private int tabIndex;

    public ScrollToTopEvent(int tabIdx) {
        tabIndex = tabIdx;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
