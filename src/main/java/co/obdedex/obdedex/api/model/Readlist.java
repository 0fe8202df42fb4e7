package co.obdedex.obdedex.api.model;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

/**
 * A readlist: a named set of stories that the app shows and shares by its web URL.
 */
@Parcel
public class Readlist {

    @SerializedName("_id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("description")
    String description;

    @SerializedName("coverImage")
    String coverImage;

    @SerializedName("time")
    Date time;

    /**
     * Boxed, so a missing count stays null instead of 0.
     */
    @SerializedName("storiesCount")
    Integer storiesCount;

    @SerializedName("url")
    String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    /**
     * Null when time is null; otherwise a relative phrase, with a future time shown as "Just Now"
     * as Story.getRelativePublishTime does.
     */
    public String getRelativeTime() {
        String timeString = null;
        if (time != null) {
            // The phrase is relative to the current clock, so the same Readlist gives different
            // text over time.
            timeString = DateUtils.getRelativeTimeSpanString(time.getTime()).toString();
            // Only phrases starting with "in", as English future phrases do, become "Just Now".
            // The length check keeps substring from throwing on a string shorter than two
            // characters.
            if (timeString.length() >= 2 && timeString.substring(0, 2).equals("in"))
                timeString = "Just Now";
        }
        return timeString;
    }

    public Integer getStoriesCount() {
        return storiesCount;
    }

    public String getUrl() {
        return url;
    }
}
