/*
 * Two string keys, activity and story, naming kinds of notification.
 */
package co.obdedex.obdedex.constants;

public class NotificationType {
    public static final String Activity = "activity";
    public static final String Story = "story";
}
