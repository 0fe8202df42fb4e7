/*
 * Pairs a Story with its staff-pick state as a boolean; both are set in the constructor and can be
 * read or replaced through the getters and setters, with no null check on the story.
 */
package co.obdedex.obdedex.middleware.bus.story;

import co.obdedex.obdedex.api.model.Story;

public class StaffPickUpdateEvent {
    private Story story;
    private boolean isStaffPicked;

    public StaffPickUpdateEvent(Story story, boolean isStaffPicked) {
        this.story = story;
        this.isStaffPicked = isStaffPicked;
    }

    public Story getStory() {
        return this.story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public boolean getIsStaffPicked() {
        return this.isStaffPicked;
    }

    public void setIsStaffPicked(boolean isStaffPicked) {
        this.isStaffPicked = isStaffPicked;
    }
}
