package co.obdedex.obdedex.middleware.bus.story;

import co.obdedex.obdedex.api.model.Comment;

/**
 * A comment the server has just accepted for the story on screen.
 */
public class NewCommentEvent {
    private Comment comment;

    /**
     * The comment is kept as passed, not copied, so receivers share the sender's object.
     */
    public NewCommentEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
