/*
 * Holds one notification as decoded from JSON by Gson, with each @SerializedName key mapped onto a
 * field (the id comes from the "_id" key). The fields are package-private, and the Parceler
 * wrapper in this package reads and writes them directly. Besides plain accessors, the class
 * offers getRelativeTimeSpan, which turns time into display text.
 */
package co.obdedex.obdedex.api.model;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Notification {

    @SerializedName("_id")
    String id;
    @SerializedName("storyContent")
    Story storyContent;
    @SerializedName("userContent")
    User userContent;
    @SerializedName("action")
    String action;
    @SerializedName("time")
    Date time;
    @SerializedName("usersCount")
    Integer usersCount;
    @SerializedName("lastUser")
    User lastUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Story getStoryContent() {
        return storyContent;
    }

    public void setStoryContent(Story storyContent) {
        this.storyContent = storyContent;
    }

    public User getUserContent() {
        return userContent;
    }

    public void setUserContent(User userContent) {
        this.userContent = userContent;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Requires a non-null time, because time.getTime() is called without a check. The text is
     * computed against the current clock each time, so the same Notification can return a
     * different string later.
     */
    public String getRelativeTimeSpan() {
        String dt = DateUtils.getRelativeTimeSpanString(time.getTime()).toString();
        // Future times ("in ...") are shown as "Just Now"
        if (dt.length() >= 2 && dt.substring(0, 2).equals("in")) {
            dt = "Just Now";
        }
        return dt;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Integer getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(Integer usersCount) {
        this.usersCount = usersCount;
    }

    public User getLastUser() {
        return lastUser;
    }

    public void setLastUser(User lastUser) {
        this.lastUser = lastUser;
    }
}
