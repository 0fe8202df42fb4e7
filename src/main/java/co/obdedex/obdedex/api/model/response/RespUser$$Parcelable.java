/*
 * Flattens a RespUser, including its nested User and that user's two notification-setting objects,
 * into an Android Parcel and rebuilds it, so a login answer can travel between components as a
 * Parcelable. writeToParcel goes through writeRespUser, writeUser, writeEmailNotifications and
 * writeMobileNotifications in turn, and the constructor that takes a Parcel goes through the
 * matching read methods in the same sequence. Parcel data carries no field names, so both sides
 * depend only on position: each value must be read back in exactly the order it was written. The
 * wrapped RespUser is held in a single field, which getParcel returns.
 */
package co.obdedex.obdedex.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

import co.obdedex.obdedex.api.model.EmailNotifications;
import co.obdedex.obdedex.api.model.MobileNotifications;
import co.obdedex.obdedex.api.model.User;

/**
 * Parcelable wrapper around RespUser (the "RespUser" extra of RegisterActivity). User lives in
 * another package, so its fields go through User$$PackageHelper.
 */
public class RespUser$$Parcelable implements Parcelable, ParcelWrapper<RespUser> {

    /**
     * Android looks up this public static field named CREATOR when it unmarshals the object, and
     * without it the parcel cannot be read back.
     */
    public static final Creator CREATOR = new Creator();
    /**
     * The wrapped answer may be null, in which case it is written as a lone -1 marker.
     */
    private RespUser respUser;

    public RespUser$$Parcelable(Parcel source) {
        // This is the outer marker written by writeToParcel: -1 means the wrapper held null and
        // nothing else follows, and any other value means a RespUser's fields come next.
        respUser = source.readInt() == -1 ? null : readRespUser(source);
    }

    /**
     * Holds the given answer by reference, so any change made to it before writeToParcel is what
     * gets written.
     */
    public RespUser$$Parcelable(RespUser respUser) {
        this.respUser = respUser;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (respUser == null) {
            dest.writeInt(-1);
        } else {
            // Writes 1 as the presence marker; the reader treats any value other than -1 as
            // present.
            dest.writeInt(1);
            writeRespUser(respUser, dest, flags);
        }
    }

    // Nullable numbers and Booleans, and nested objects, are a presence marker (-1 for null)
    // followed by the value; strings and dates carry their own null.
    private RespUser readRespUser(Parcel parcel) {
        // RespUser's fields are package-private and this class shares its package, so they are
        // assigned directly, unlike User's fields below.
        RespUser response = new RespUser();
        response.accessToken = parcel.readString();
        response.facebookId = parcel.readString();
        // For example, a Facebook login for an unknown account has user null, so the writer put -1
        // here and the reader goes straight on to email. With a user, the writer put 1 followed by
        // the User's 18 fields.
        response.user = parcel.readInt() == -1 ? null : readUser(parcel);
        response.email = parcel.readString();
        response.message = parcel.readString();
        return response;
    }

    /**
     * User is in another package, so each value is stored through a User$$PackageHelper $FS$ call.
     * The reads must follow writeUser's order exactly, because reading one field out of turn
     * shifts every field after it.
     */
    private User readUser(Parcel parcel) {
        User output = new User();
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$emailNotifications(output, parcel.readInt() == -1 ? null : readEmailNotifications(parcel));
        // The condition reads the marker first, and only a non-negative marker triggers the second
        // readInt. For followingsCount 12 the parcel holds 1 then 12 and this yields 12; for null
        // it holds -1 alone and yields null.
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$followingsCount(output, parcel.readInt() < 0 ? null : parcel.readInt());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$profileImage(output, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$storiesCount(output, parcel.readInt() < 0 ? null : parcel.readInt());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$relation(output, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$collectionsCount(output, parcel.readInt() < 0 ? null : parcel.readInt());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$id(output, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$basicInfo(output, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$username(output, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$email(output, parcel.readString());
        // Nested objects use the same -1/1 marker as the user itself; when present,
        // readMobileNotifications consumes its eight Boolean entries here before name is read.
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$mobileNotifications(output, parcel.readInt() == -1 ? null : readMobileNotifications(parcel));
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$name(output, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$conversation(output, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$role(output, parcel.readString());
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$followersCount(output, parcel.readInt() < 0 ? null : parcel.readInt());
        // A Boolean is a marker plus 1 or 0, and any stored value other than 1 comes back as
        // false, so only 1 means true.
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$isAdmin(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$hasPassword(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FS$coverImage(output, parcel.readString());
        return output;
    }

    /**
     * Rebuilds the email settings from two nullable Booleans, staffPick then thankYou, each stored
     * as a marker and a 1/0 value.
     */
    private EmailNotifications readEmailNotifications(Parcel parcel) {
        EmailNotifications output = new EmailNotifications();
        co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FS$staffPick(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FS$thankYou(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        return output;
    }

    /**
     * Rebuilds the eight mobile settings in the same order writeMobileNotifications writes them,
     * starting with message and ending with follow.
     */
    private MobileNotifications readMobileNotifications(Parcel parcel) {
        MobileNotifications output = new MobileNotifications();
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$message(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$publishStory(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$commentReply(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$updateStory(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$staffPick(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$comment(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$like(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FS$follow(output, parcel.readInt() < 0 ? null : parcel.readInt() == 1);
        return output;
    }

    // Each writer puts the fields in the same order as its reader takes them.
    private void writeRespUser(RespUser input, Parcel parcel, int flags) {
        // The five RespUser values go in as accessToken, facebookId, user, email and message,
        // matching readRespUser.
        parcel.writeString(input.accessToken);
        parcel.writeString(input.facebookId);
        // A null user writes only -1, so no User data follows; readRespUser relies on this to move
        // straight on to email.
        if (input.user == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeUser(input.user, parcel, flags);
        }
        parcel.writeString(input.email);
        parcel.writeString(input.message);
    }

    private void writeUser(User input, Parcel parcel, int flags) {
        // Nested settings objects are written as 1 followed by their own fields, or as -1 alone
        // when absent.
        if (co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$emailNotifications(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeEmailNotifications(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$emailNotifications(input), parcel, flags);
        }
        if (co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$followingsCount(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            // The Integer is unboxed here; the null check above keeps this from failing on a
            // missing count.
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$followingsCount(input));
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$profileImage(input));
        if (co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$storiesCount(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$storiesCount(input));
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$relation(input));
        if (co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$collectionsCount(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$collectionsCount(input));
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$id(input));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$basicInfo(input));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$username(input));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$email(input));
        if (co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$mobileNotifications(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeMobileNotifications(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$mobileNotifications(input), parcel, flags);
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$name(input));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$conversation(input));
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$role(input));
        if (co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$followersCount(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$followersCount(input));
        }
        if (co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$isAdmin(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            // A Boolean becomes 1 for true and 0 for false after the 1 marker, giving two ints for
            // a present flag and one int for a null flag.
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$isAdmin(input) ? 1 : 0);
        }
        if (co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$hasPassword(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$hasPassword(input) ? 1 : 0);
        }
        parcel.writeString(co.obdedex.obdedex.api.model.User$$PackageHelper.accessUser$FG$coverImage(input));
    }

    /**
     * Mirrors readEmailNotifications with staffPick first, then thankYou; swapping the order here
     * alone would swap the two settings when they are read back.
     */
    private void writeEmailNotifications(EmailNotifications input, Parcel parcel, int flags) {
        if (co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FG$staffPick(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FG$staffPick(input) ? 1 : 0);
        }
        if (co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FG$thankYou(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.EmailNotifications$$PackageHelper.accessEmailNotifications$FG$thankYou(input) ? 1 : 0);
        }
    }

    /**
     * Writes the eight mobile settings as marker/value pairs in the exact order
     * readMobileNotifications expects; a flag missing from either side would misalign every later
     * read.
     */
    private void writeMobileNotifications(MobileNotifications input, Parcel parcel, int flags) {
        if (co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$message(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$message(input) ? 1 : 0);
        }
        if (co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$publishStory(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$publishStory(input) ? 1 : 0);
        }
        if (co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$commentReply(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$commentReply(input) ? 1 : 0);
        }
        if (co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$updateStory(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$updateStory(input) ? 1 : 0);
        }
        if (co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$staffPick(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$staffPick(input) ? 1 : 0);
        }
        if (co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$comment(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$comment(input) ? 1 : 0);
        }
        if (co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$like(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$like(input) ? 1 : 0);
        }
        if (co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$follow(input) == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(co.obdedex.obdedex.api.model.MobileNotifications$$PackageHelper.accessMobileNotifications$FG$follow(input) ? 1 : 0);
        }
    }

    /**
     * Returning 0 tells Android the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped RespUser, either as rebuilt or as given, which is null when the outer
     * marker was -1.
     */
    public RespUser getParcel() {
        return respUser;
    }

    private static final class Creator implements Parcelable.Creator<RespUser$$Parcelable> {
        /**
         * Rebuilds a wrapper by running the reading constructor over the whole parcel.
         */
        public RespUser$$Parcelable createFromParcel(Parcel source) {
            return new RespUser$$Parcelable(source);
        }

        /**
         * Sizes a typed array for Parcel's array reads; its slots start as null.
         */
        public RespUser$$Parcelable[] newArray(int size) {
            return new RespUser$$Parcelable[size];
        }
    }
}
