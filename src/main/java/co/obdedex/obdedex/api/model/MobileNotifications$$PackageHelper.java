/*
 * Gives code outside the model package raw read and write access to each of the eight
 * MobileNotifications flags, with one static getter and one static setter per field. Each getter
 * returns the stored Boolean as it is, so a flag missing from the JSON comes back null. Each
 * setter writes the given value, null included, straight into the field with no check. The getters
 * of MobileNotifications map null to false; these accessors never do.
 */
package co.obdedex.obdedex.api.model;

/**
 * Static accessors for the package-private fields of MobileNotifications, so code in other
 * packages can get and set the raw nullable values without the getters' null-to-false
 * mapping.
 */
public class MobileNotifications$$PackageHelper {
    /**
     * Returns null for a missing flag, where getComment would give false. Callers that unbox the
     * result into a boolean must test for null first.
     */
    public static Boolean accessMobileNotifications$FG$comment(MobileNotifications mobileNotifications) {
        return mobileNotifications.comment;
    }

    public static Boolean accessMobileNotifications$FG$commentReply(MobileNotifications mobileNotifications) {
        return mobileNotifications.commentReply;
    }

    public static Boolean accessMobileNotifications$FG$follow(MobileNotifications mobileNotifications) {
        return mobileNotifications.follow;
    }

    public static Boolean accessMobileNotifications$FG$like(MobileNotifications mobileNotifications) {
        return mobileNotifications.like;
    }

    public static Boolean accessMobileNotifications$FG$message(MobileNotifications mobileNotifications) {
        // MobileNotifications declares no getter for message, so this is the shown way to read
        // that flag from another package.
        return mobileNotifications.message;
    }

    public static Boolean accessMobileNotifications$FG$publishStory(MobileNotifications mobileNotifications) {
        return mobileNotifications.publishStory;
    }

    public static Boolean accessMobileNotifications$FG$staffPick(MobileNotifications mobileNotifications) {
        return mobileNotifications.staffPick;
    }

    public static Boolean accessMobileNotifications$FG$updateStory(MobileNotifications mobileNotifications) {
        return mobileNotifications.updateStory;
    }

    /**
     * MobileNotifications declares no setters, so these static setters are the shown way to change
     * a flag from another package. Passing null makes the flag's getter, where one exists, report
     * false again.
     */
    public static void accessMobileNotifications$FS$comment(MobileNotifications mobileNotifications, Boolean comment) {
        mobileNotifications.comment = comment;
    }

    public static void accessMobileNotifications$FS$commentReply(MobileNotifications mobileNotifications, Boolean commentReply) {
        mobileNotifications.commentReply = commentReply;
    }

    public static void accessMobileNotifications$FS$follow(MobileNotifications mobileNotifications, Boolean follow) {
        mobileNotifications.follow = follow;
    }

    public static void accessMobileNotifications$FS$like(MobileNotifications mobileNotifications, Boolean like) {
        mobileNotifications.like = like;
    }

    public static void accessMobileNotifications$FS$message(MobileNotifications mobileNotifications, Boolean message) {
        mobileNotifications.message = message;
    }

    public static void accessMobileNotifications$FS$publishStory(MobileNotifications mobileNotifications, Boolean publishStory) {
        mobileNotifications.publishStory = publishStory;
    }

    public static void accessMobileNotifications$FS$staffPick(MobileNotifications mobileNotifications, Boolean staffPick) {
        mobileNotifications.staffPick = staffPick;
    }

    public static void accessMobileNotifications$FS$updateStory(MobileNotifications mobileNotifications, Boolean updateStory) {
        mobileNotifications.updateStory = updateStory;
    }
}
