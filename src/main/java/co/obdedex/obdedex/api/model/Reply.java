package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A reply to a comment. commentId names the comment it belongs to; the app sets it itself after
 * posting a reply.
 */
@Parcel
public class Reply extends Comment {

    /**
     * Null until setCommentId is called when the JSON has no commentId.
     */
    @SerializedName("commentId")
    String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
