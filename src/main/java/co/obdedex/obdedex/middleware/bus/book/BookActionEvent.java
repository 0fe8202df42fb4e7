/*
 * Mutable value object that pairs a Story with an int action code naming what happens to it; both
 * values come from the constructor and can be replaced later.
 */
package co.obdedex.obdedex.middleware.bus.book;

import co.obdedex.obdedex.api.model.Story;

public class BookActionEvent {
    /**
     * Action codes; the action field is never checked against them, so any int passes through.
     */
    public static final int ADD = 1;
    public static final int REMOVE = 2;
    private Story story;
    private int action;

    public BookActionEvent(Story story, int action) {
        this.story = story;
        this.action = action;
    }

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

}
