/*
 * String keys for notification actions. Each value matches the like-named constant in
 * MobileNotificationType, so both sets compare against the same strings.
 */
package co.obdedex.obdedex.constants;

public class NotificationAction {

    public static final String Comment = "comment";
    public static final String Like = "like";
    public static final String Follow = "follow";
    public static final String PublishStory = "publishStory";
    public static final String UpdateStory = "updateStory";
    public static final String StaffPick = "staffPick";
    public static final String CommentReply = "commentReply";

}
