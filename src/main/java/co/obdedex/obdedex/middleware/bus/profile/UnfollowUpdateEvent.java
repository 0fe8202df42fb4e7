package co.obdedex.obdedex.middleware.bus.profile;

/**
 * A marker event with no data; posting it says the signed-in user unfollowed someone.
 */
public class UnfollowUpdateEvent {

    /**
     * No fields: the event's type carries the whole message.
     */
    public UnfollowUpdateEvent() {

    }

}
