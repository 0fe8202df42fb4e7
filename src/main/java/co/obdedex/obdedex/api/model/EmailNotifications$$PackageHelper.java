/*
 * Gives static access to the two package-private fields of EmailNotifications. The $FG$ methods
 * return a field's raw Boolean, which may be null, unlike the class's own getters, and the $FS$
 * methods assign a value, null included.
 */
package co.obdedex.obdedex.api.model;

public class EmailNotifications$$PackageHelper {
    public static Boolean accessEmailNotifications$FG$staffPick(EmailNotifications emailNotifications) {
        return emailNotifications.staffPick;
    }

    public static Boolean accessEmailNotifications$FG$thankYou(EmailNotifications emailNotifications) {
        return emailNotifications.thankYou;
    }

    public static void accessEmailNotifications$FS$staffPick(EmailNotifications emailNotifications, Boolean staffPick) {
        emailNotifications.staffPick = staffPick;
    }

    public static void accessEmailNotifications$FS$thankYou(EmailNotifications emailNotifications, Boolean thankYou) {
        emailNotifications.thankYou = thankYou;
    }
}
