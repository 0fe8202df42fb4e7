package co.obdedex.obdedex.middleware.bus.story;

import co.obdedex.obdedex.api.model.Story;

/**
 * Carries a story whose like state or count changed; receivers match it by id and copy
 * isLiked and likesCount from it.
 */
public class LikeUpdateEvent {
    private Story story;

    /**
     * The story is kept as passed, not copied, so receivers share the sender's object.
     */
    public LikeUpdateEvent(Story story) {
        this.story = story;
    }

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }
}
