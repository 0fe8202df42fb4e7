/*
 * Names a feed by an int type and carries a flag for forcing it; the one-argument constructor
 * leaves the flag false.
 */
package co.obdedex.obdedex.middleware.bus.tab;

public class FeedEvent {

    /**
     * Feed type codes 0 to 3; feedType is never validated against them, so other ints are kept as
     * given.
     */
    public static final int LatestStories = 0, OnlyFollowing = 1, MostPopular = 2, Bookmark = 3;

    private int feedType;
    private boolean isForced;

    public FeedEvent(int feedType) {
        this.feedType = feedType;
        // assume not forced
        this.isForced = false;
    }


    public FeedEvent(int feedType, boolean isForced) {
        this.feedType = feedType;
        this.isForced = isForced;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }
    /**
     * There is no setter, so the force flag is fixed once the object is built.
     */
    public boolean isForced() {
        return isForced;
    }

}
