package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.Parcel;

/**
 * A comment on a story, with its replies. Reply extends this class; ReadStoryAdapter tells the two
 * apart by class name.
 */
@Parcel
public class Comment {

    @SerializedName("_id")
    String id;

    @SerializedName("content")
    String content;

    @SerializedName("time")
    Date time;

    /**
     * Null when the comment was just written by the signed-in user; the adapter then shows the
     * cached profile instead.
     */
    @SerializedName("user")
    User user;

    /**
     * This list holds only Reply objects; setReplies filters anything else out.
     */
    @SerializedName("replies")
    ArrayList<Reply> replies;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public Date getTime() {
        return time;
    }

    public User getUser() {
        return user;
    }

    public ArrayList<Reply> getReplies() {
        return replies;
    }

    /**
     * Takes any list of comments (ReadStoryActivity hands in a fresh ArrayList<Comment>) and keeps
     * a list of its replies, so getReplies() can be added to afterwards.
     */
    public void setReplies(ArrayList<? extends Comment> replies) {
        // A null argument clears the replies instead of leaving an empty list.
        if (replies == null) {
            this.replies = null;
            return;
        }
        // A new list is made on each call, so later additions go to this list and not to the
        // caller's.
        this.replies = new ArrayList<Reply>();
        for (Comment comment : replies) {
            // Plain Comment entries are dropped. A list of one Comment and two Replies keeps only
            // the two Replies.
            if (comment instanceof Reply)
                this.replies.add((Reply) comment);
        }
    }
}
