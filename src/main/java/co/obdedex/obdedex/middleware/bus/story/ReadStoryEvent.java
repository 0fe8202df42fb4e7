package co.obdedex.obdedex.middleware.bus.story;

import co.obdedex.obdedex.api.model.Comment;
import co.obdedex.obdedex.api.model.Story;

import java.util.ArrayList;

/**
 * A loaded story with its comments. The list is kept by reference, so comments added later by
 * the sender show up for receivers too. The story is null until it has loaded.
 */
public class ReadStoryEvent {
    private Story story;
    private ArrayList<Comment> comments;

    /**
     * Both arguments are stored as passed. story may be null until loading finishes.
     */
    public ReadStoryEvent(Story story, ArrayList<Comment> comments) {
        this.story = story;
        this.comments = comments;
    }

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    /**
     * Returns the shared list itself. A receiver that changes it changes the sender's list too.
     */
    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }
}
