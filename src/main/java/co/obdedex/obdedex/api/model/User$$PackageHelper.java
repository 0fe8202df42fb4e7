/*
 * Exposes each of the eighteen package-private fields of User through one static getter and one
 * static setter, so code outside the model package can copy a user field by field. The getters
 * hand back the stored values untouched. A boxed count or flag missing from the JSON comes back
 * null, and the nested notification objects come back as the same instances the user holds. The
 * setters write whatever they are given, null included, and they also reach fields for which User
 * itself offers no setter.
 */
package co.obdedex.obdedex.api.model;

/**
 * Static accessors for the package-private fields of User, for the generated Parcelable code in
 * other packages (StoryModel$$Parcelable, RespUser$$Parcelable).
 */
public class User$$PackageHelper {
    public static String accessUser$FG$basicInfo(User user) {
        return user.basicInfo;
    }

    /**
     * Null when the key was absent. Unboxing the result into an int then throws
     * NullPointerException, so test it first.
     */
    public static Integer accessUser$FG$collectionsCount(User user) {
        return user.collectionsCount;
    }

    public static String accessUser$FG$conversation(User user) {
        return user.conversation;
    }

    public static String accessUser$FG$coverImage(User user) {
        return user.coverImage;
    }

    public static String accessUser$FG$email(User user) {
        return user.email;
    }

    /**
     * Returns the user's own EmailNotifications instance, so changes made through it show in the
     * user.
     */
    public static EmailNotifications accessUser$FG$emailNotifications(User user) {
        return user.emailNotifications;
    }

    public static Integer accessUser$FG$followersCount(User user) {
        return user.followersCount;
    }

    public static Integer accessUser$FG$followingsCount(User user) {
        return user.followingsCount;
    }

    /**
     * Raw value: null stays null here, whereas User.getHasPassword turns it into false.
     */
    public static Boolean accessUser$FG$hasPassword(User user) {
        return user.hasPassword;
    }

    public static String accessUser$FG$id(User user) {
        return user.id;
    }

    public static Boolean accessUser$FG$isAdmin(User user) {
        return user.isAdmin;
    }

    public static MobileNotifications accessUser$FG$mobileNotifications(User user) {
        return user.mobileNotifications;
    }

    public static String accessUser$FG$name(User user) {
        return user.name;
    }

    public static String accessUser$FG$profileImage(User user) {
        return user.profileImage;
    }

    public static String accessUser$FG$relation(User user) {
        return user.relation;
    }

    public static String accessUser$FG$role(User user) {
        return user.role;
    }

    public static Integer accessUser$FG$storiesCount(User user) {
        return user.storiesCount;
    }

    public static String accessUser$FG$username(User user) {
        return user.username;
    }

    /**
     * The setters do no checking. For example, setting followersCount to null makes
     * User.getFollowersCount return null, while setting isAdmin to null makes User.getIsAdmin
     * return false.
     */
    public static void accessUser$FS$basicInfo(User user, String basicInfo) {
        user.basicInfo = basicInfo;
    }

    public static void accessUser$FS$collectionsCount(User user, Integer collectionsCount) {
        user.collectionsCount = collectionsCount;
    }

    public static void accessUser$FS$conversation(User user, String conversation) {
        user.conversation = conversation;
    }

    public static void accessUser$FS$coverImage(User user, String coverImage) {
        user.coverImage = coverImage;
    }

    public static void accessUser$FS$email(User user, String email) {
        user.email = email;
    }

    /**
     * Stores the given object itself, so a later change to it is seen through the user. Passing
     * null leaves the user with no email notification settings.
     */
    public static void accessUser$FS$emailNotifications(User user, EmailNotifications emailNotifications) {
        user.emailNotifications = emailNotifications;
    }

    public static void accessUser$FS$followersCount(User user, Integer followersCount) {
        user.followersCount = followersCount;
    }

    public static void accessUser$FS$followingsCount(User user, Integer followingsCount) {
        user.followingsCount = followingsCount;
    }

    public static void accessUser$FS$hasPassword(User user, Boolean hasPassword) {
        user.hasPassword = hasPassword;
    }

    /**
     * User has no setter for id, name, the follower, story and collection counts, isAdmin,
     * hasPassword or the two notification objects. These static setters are the shown way to set
     * them from another package.
     */
    public static void accessUser$FS$id(User user, String id) {
        user.id = id;
    }

    public static void accessUser$FS$isAdmin(User user, Boolean isAdmin) {
        user.isAdmin = isAdmin;
    }

    public static void accessUser$FS$mobileNotifications(User user, MobileNotifications mobileNotifications) {
        user.mobileNotifications = mobileNotifications;
    }

    public static void accessUser$FS$name(User user, String name) {
        user.name = name;
    }

    public static void accessUser$FS$profileImage(User user, String profileImage) {
        user.profileImage = profileImage;
    }

    public static void accessUser$FS$relation(User user, String relation) {
        user.relation = relation;
    }

    public static void accessUser$FS$role(User user, String role) {
        user.role = role;
    }

    public static void accessUser$FS$storiesCount(User user, Integer storiesCount) {
        user.storiesCount = storiesCount;
    }

    public static void accessUser$FS$username(User user, String username) {
        user.username = username;
    }
}
