/*
 * Carries only a story's id String, not a Story object; the id is stored unchecked and can be
 * swapped through setStoryId.
 */
package co.obdedex.obdedex.middleware.bus.story;

public class StoryContentUpdateEvent {

    private String storyId;

    public StoryContentUpdateEvent(String storyId) {
        this.storyId = storyId;
    }


    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getStoryId() {
        return this.storyId;
    }

}
