/*
 * String keys for mobile push notification types. EmailStaffPick and StaffPick hold the same
 * value, so a string match cannot tell those two apart.
 */
package co.obdedex.obdedex.constants;

public class MobileNotificationType {
    public static final String EmailStaffPick = "staffPick";

    public static final String Comment = "comment";
    public static final String Like = "like";
    public static final String Follow = "follow";
    public static final String PublishStory = "publishStory";
    public static final String UpdateStory = "updateStory";
    public static final String StaffPick = "staffPick";
    public static final String CommentReply = "commentReply";
    /**
     * The value here is "message", not a form of the constant's name.
     */
    public static final String DirectMessage = "message";
}
