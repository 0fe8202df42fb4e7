/*
 * Declares scroll, profile-view offset, sticky-header and fling callbacks for list views.
 */
package co.obdedex.obdedex.views;

public interface AdjustListView {
    public void adjustScroll(int scrollY);
    public void adjustProfileView(int scrollY);
    public void setStickyHeaderEnabled(boolean flag);
    public void fling(int velocityY);
}
