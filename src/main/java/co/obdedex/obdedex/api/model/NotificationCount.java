package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Unread notification counts: story notifications, activity notifications and their total (the
 * badge on the notifications tab). A count missing from the JSON stays 0.
 */
@Parcel
public class NotificationCount {

    @SerializedName("storyCount")
    int storyCount;

    @SerializedName("activityCount")
    int activityCount;

    /**
     * Taken as sent, not summed from the other two counts.
     */
    @SerializedName("totalCount")
    int totalCount;

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The other setters leave this alone. After setStoryCount(0), totalCount still includes the
     * old story count until set.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
