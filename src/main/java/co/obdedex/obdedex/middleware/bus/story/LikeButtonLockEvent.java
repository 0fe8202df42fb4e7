/*
 * Pairs a Story with a lock flag; the constructor overwrites the field's false default, so the
 * flag holds whatever was passed until a setter changes it.
 */
package co.obdedex.obdedex.middleware.bus.story;

import co.obdedex.obdedex.api.model.Story;

public class LikeButtonLockEvent {
    private boolean isLocked = false;
    private Story story;
    public LikeButtonLockEvent(Story story, boolean isLocked) {
        this.story = story;
        this.isLocked = isLocked;
    }
    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
    public boolean getIsLocked() {
        return isLocked;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public Story getStory() {
        return story;
    }
}
