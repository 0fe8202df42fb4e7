package co.obdedex.obdedex.api.model;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

/**
 * A writer's collection of stories (a story's "storyCollection"). Fields stay package-private for
 * the generated Parcelable code, as in Story.
 */
@Parcel
public class Book {

    /**
     * This is read from the JSON key "_id".
     */
    @SerializedName("_id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("description")
    String description;

    /**
     * Image URL; after an upload it holds the value of RespCoverImageId.
     */
    @SerializedName("coverImage")
    String coverImage;

    @SerializedName("publishTime")
    Date publishTime;

    /**
     * The field is an Integer rather than an int, so a missing count stays null instead of 0.
     */
    @SerializedName("storiesCount")
    Integer storiesCount;

    /**
     * Gson leaves this null when the key is missing, and the Parcelable wrapper keeps that null.
     */
    @SerializedName("user")
    User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * Null when publishTime is null; otherwise a relative phrase, as Story.getRelativePublishTime.
     */
    public String getRelativePublishTime() {
        // The result stays null when there is no publish time, so callers must handle null.
        String publishTimeString = null;
        if (publishTime != null) {
            // The phrase is measured from the current clock on each call, so the text ages and is
            // not cached.
            publishTimeString = DateUtils.getRelativeTimeSpanString(publishTime.getTime()).toString();
            // A future time ("in ...") means the clocks differ slightly; show it as just published
            if (publishTimeString.length() >= 2 && publishTimeString.substring(0, 2).equals("in"))
                publishTimeString = "Just Now";
        }
        return publishTimeString;
    }

    public Integer getStoriesCount() {
        return storiesCount;
    }

    public void setStoriesCount(Integer storiesCount) {
        this.storiesCount = storiesCount;
    }
}
