package co.obdedex.obdedex.middleware.bus;

import co.obdedex.obdedex.api.model.User;

/**
 * Carries the signed-in user's profile after it was saved, so every screen showing it can redraw.
 */
public class ProfileUpdateEvent {
    private User user;

    /**
     * The user is kept as passed, not copied, so receivers share the sender's object.
     */
    public ProfileUpdateEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
