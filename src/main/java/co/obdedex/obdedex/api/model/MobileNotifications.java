package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Push notification preferences, one flag per notification action. The fields may be null after
 * parsing JSON, but the getters report false for null.
 */
@Parcel
public class MobileNotifications {

    /**
     * Has no getter in this class. Read the field directly or go through
     * MobileNotifications$$PackageHelper.
     */
    @SerializedName("message")
    Boolean message;

    @SerializedName("publishStory")
    Boolean publishStory;

    @SerializedName("updateStory")
    Boolean updateStory;

    @SerializedName("comment")
    Boolean comment;

    @SerializedName("commentReply")
    Boolean commentReply;

    @SerializedName("like")
    Boolean like;

    @SerializedName("follow")
    Boolean follow;

    @SerializedName("staffPick")
    Boolean staffPick;

    /**
     * Boxed, unlike the other getters, but still never null.
     */
    public Boolean getFollow() {
        // Returns the shared Boolean.FALSE constant for a missing flag, so callers can unbox the
        // result without a null check.
        return follow != null ? follow : Boolean.FALSE;
    }

    public boolean getPublishStory() {
        // The field is unboxed only when non-null, so a missing key gives false, not a
        // NullPointerException.
        return publishStory != null ? publishStory : false;
    }

    public boolean getUpdateStory() {
        return updateStory != null ? updateStory : false;
    }

    public boolean getComment() {
        return comment != null ? comment : false;
    }

    public boolean getCommentReply() {
        return commentReply != null ? commentReply : false;
    }

    public boolean getLike() {
        return like != null ? like : false;
    }

    public boolean getStaffPick() {
        return staffPick != null ? staffPick : false;
    }
}
