/*
 * Flattens a User, with its nested EmailNotifications and MobileNotifications, into an Android
 * Parcel and rebuilds it. writeToParcel writes a presence int for the user and then calls
 * writeUser, which calls the two nested writers at their slots. The Parcel constructor, reached
 * through CREATOR, reads the presence int and then calls readUser, which calls the two nested
 * readers at the same slots. Nothing marks where a field starts, so each reader must take exactly
 * the values its writer put, in the same order, or every later field is read from the wrong place.
 */
package co.obdedex.obdedex.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper around User, for Parcels.wrap/unwrap. The User layout is the one that
 * Story$$Parcelable and Notification$$Parcelable use for a nested user.
 */
public class User$$Parcelable implements Parcelable, ParcelWrapper<User> {

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so it must
     * keep that name.
     */
    public static final Creator CREATOR = new Creator();
    private User user;

    public User$$Parcelable(Parcel source) {
        // A -1 marker means the user was null when written, and nothing else follows for it.
        user = source.readInt() == -1 ? null : readUser(source);
    }

    public User$$Parcelable(User user) {
        this.user = user;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (user == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeUser(user, dest, flags);
        }
    }

    // Nullable numbers and Booleans, and nested objects, are a presence marker (-1 for null)
    // followed by the value; strings and dates carry their own null.
    private User readUser(Parcel parcel) {
        User output = new User();
        // Nested objects test the marker with == -1 and numbers test it with < 0. Both agree
        // because the writer only ever puts -1 or 1 as a marker.
        output.emailNotifications = parcel.readInt() == -1 ? null : readEmailNotifications(parcel);
        // For followingsCount 42 the writer put 1 then 42, so the second readInt yields 42. For
        // null it put only -1, and the ternary skips the second read, so profileImage is read
        // next, as it was written.
        output.followingsCount = parcel.readInt() < 0 ? null : parcel.readInt();
        output.profileImage = parcel.readString();
        output.storiesCount = parcel.readInt() < 0 ? null : parcel.readInt();
        output.relation = parcel.readString();
        output.collectionsCount = parcel.readInt() < 0 ? null : parcel.readInt();
        output.id = parcel.readString();
        output.basicInfo = parcel.readString();
        output.username = parcel.readString();
        output.email = parcel.readString();
        output.mobileNotifications = parcel.readInt() == -1 ? null : readMobileNotifications(parcel);
        output.name = parcel.readString();
        output.conversation = parcel.readString();
        output.role = parcel.readString();
        output.followersCount = parcel.readInt() < 0 ? null : parcel.readInt();
        // A Boolean is the marker followed by 1 for true or 0 for false; any value other than 1
        // after the marker reads as false.
        output.isAdmin = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.hasPassword = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.coverImage = parcel.readString();
        return output;
    }

    private EmailNotifications readEmailNotifications(Parcel parcel) {
        EmailNotifications output = new EmailNotifications();
        output.staffPick = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.thankYou = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        return output;
    }

    /**
     * Flags come in the order message, publishStory, commentReply, updateStory, staffPick,
     * comment, like, follow. This differs from the field order in MobileNotifications, and
     * writeMobileNotifications uses the same order.
     */
    private MobileNotifications readMobileNotifications(Parcel parcel) {
        MobileNotifications output = new MobileNotifications();
        output.message = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.publishStory = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.commentReply = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.updateStory = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.staffPick = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.comment = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.like = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        output.follow = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        return output;
    }

    // Each writer puts the fields in the same order as its reader takes them.
    private void writeUser(User input, Parcel parcel, int flags) {
        // Adding a field to User means adding it both to this writer and to readUser, at the same
        // position.
        if (input.emailNotifications == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeEmailNotifications(input.emailNotifications, parcel, flags);
        }
        if (input.followingsCount == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.followingsCount);
        }
        parcel.writeString(input.profileImage);
        if (input.storiesCount == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.storiesCount);
        }
        parcel.writeString(input.relation);
        if (input.collectionsCount == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.collectionsCount);
        }
        parcel.writeString(input.id);
        parcel.writeString(input.basicInfo);
        parcel.writeString(input.username);
        parcel.writeString(input.email);
        if (input.mobileNotifications == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeMobileNotifications(input.mobileNotifications, parcel, flags);
        }
        parcel.writeString(input.name);
        parcel.writeString(input.conversation);
        parcel.writeString(input.role);
        if (input.followersCount == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.followersCount);
        }
        if (input.isAdmin == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            // true is written as 1 and false as 0, which readUser turns back with == 1.
            parcel.writeInt(input.isAdmin ? 1 : 0);
        }
        if (input.hasPassword == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.hasPassword ? 1 : 0);
        }
        parcel.writeString(input.coverImage);
    }

    /**
     * Writes staffPick before thankYou, the order in which readEmailNotifications reads them.
     */
    private void writeEmailNotifications(EmailNotifications input, Parcel parcel, int flags) {
        if (input.staffPick == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.staffPick ? 1 : 0);
        }
        if (input.thankYou == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.thankYou ? 1 : 0);
        }
    }

    private void writeMobileNotifications(MobileNotifications input, Parcel parcel, int flags) {
        if (input.message == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.message ? 1 : 0);
        }
        if (input.publishStory == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.publishStory ? 1 : 0);
        }
        if (input.commentReply == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.commentReply ? 1 : 0);
        }
        if (input.updateStory == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.updateStory ? 1 : 0);
        }
        if (input.staffPick == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.staffPick ? 1 : 0);
        }
        if (input.comment == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.comment ? 1 : 0);
        }
        if (input.like == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.like ? 1 : 0);
        }
        if (input.follow == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.follow ? 1 : 0);
        }
    }

    /**
     * 0 because the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Null when built from a null user, or from a parcel whose leading marker was -1.
     */
    public User getParcel() {
        return user;
    }

    private static final class Creator implements Parcelable.Creator<User$$Parcelable> {
        /**
         * Goes through the Parcel constructor, so the presence marker is read before any field.
         */
        public User$$Parcelable createFromParcel(Parcel source) {
            return new User$$Parcelable(source);
        }

        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size];
        }
    }
}
