package co.obdedex.obdedex.middleware.bus.tab;

/**
 * Sets or clears the main screen's flag that keeps the chosen feed (e.g. bookmarks) when the
 * feed tab is shown again, instead of resetting it to latest stories.
 */
public class BookmarkFlagEvent {
    private boolean flag;

    /**
     * true keeps the chosen feed the next time the feed tab is shown. false lets it reset.
     */
    public BookmarkFlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
