/*
 * Gson fills comments from the comments key; getComments returns that same list, or null if the
 * key is absent.
 */
package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.obdedex.obdedex.api.model.Comment;

/**
 * A story's comments, each with its replies.
 */
public class RespComments {

    @SerializedName("comments")
    ArrayList<Comment> comments;

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
