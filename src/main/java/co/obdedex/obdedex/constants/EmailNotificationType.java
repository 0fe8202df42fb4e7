/*
 * String keys for two kinds of email notification, staffPick and thankYou.
 */
package co.obdedex.obdedex.constants;

public class EmailNotificationType {
    public static final String StaffPick = "staffPick";
    public static final String ThankYou = "thankYou";
}
