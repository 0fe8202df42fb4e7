/*
 * Lets an EmailNotifications travel through an Android Parcel. writeToParcel writes -1 for a null
 * object, or 1 followed by the staffPick flag and then the thankYou flag. Each flag is a presence
 * marker, -1 when null, then a 1 or 0 value when set. The parcel constructor reverses the steps,
 * and CREATOR calls it. Reading must follow the same order as writing.
 */
package co.obdedex.obdedex.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class EmailNotifications$$Parcelable implements Parcelable, ParcelWrapper<EmailNotifications> {

    public static final Creator CREATOR = new Creator();
    private EmailNotifications emailNotifications;

    public EmailNotifications$$Parcelable(Parcel source) {
        emailNotifications = source.readInt() == -1
                ? null
                : readEmailNotifications(source);
    }

    public EmailNotifications$$Parcelable(EmailNotifications emailNotifications) {
        this.emailNotifications = emailNotifications;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (emailNotifications == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeEmailNotifications(emailNotifications, dest, flags);
        }
    }

    // Each nullable Boolean is a presence marker (-1 for null) followed by its value
    private EmailNotifications readEmailNotifications(Parcel in) {
        EmailNotifications output = new EmailNotifications();
        // The value int is read only when the marker is not negative; 1,0 yields false, while a
        // single -1 yields null.
        output.staffPick = in.readInt() < 0 ? null : (in.readInt() == 1);
        output.thankYou = in.readInt() < 0 ? null : (in.readInt() == 1);
        return output;
    }

    private void writeEmailNotifications(EmailNotifications input, Parcel out, int flags) {
        // The write order must match the read order above. staffPick=true with thankYou null
        // writes 1,1,-1 after the outer 1.
        if (input.staffPick == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            out.writeInt(input.staffPick ? 1 : 0);
        }
        if (input.thankYou == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            out.writeInt(input.thankYou ? 1 : 0);
        }
    }

    public int describeContents() {
        return 0;
    }

    public EmailNotifications getParcel() {
        return emailNotifications;
    }

    private static final class Creator implements Parcelable.Creator<EmailNotifications$$Parcelable> {
        public EmailNotifications$$Parcelable createFromParcel(Parcel source) {
            return new EmailNotifications$$Parcelable(source);
        }

        public EmailNotifications$$Parcelable[] newArray(int size) {
            return new EmailNotifications$$Parcelable[size];
        }
    }
}
