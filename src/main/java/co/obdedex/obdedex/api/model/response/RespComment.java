package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import co.obdedex.obdedex.api.model.Comment;

/**
 * Answer to posting a comment: the comment as stored.
 */
public class RespComment {

    @SerializedName("comment")
    Comment comment;

    /**
     * Null when the response has no comment key.
     */
    public Comment getComment() {
        return comment;
    }
}
