/*
 * Turns a Readlist into a flat sequence of parcel values and back, so it can travel inside an
 * Android Parcel. writeToParcel puts a presence int and then, for a non-null readlist,
 * writeReadlist's fields. The Parcel constructor, reached through CREATOR, reads the same int and
 * then lets readReadlist take the fields in the same order.
 */
package co.obdedex.obdedex.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper around Readlist, for Parcels.wrap/unwrap.
 */
public class Readlist$$Parcelable implements Parcelable, ParcelWrapper<Readlist> {

    /**
     * Android finds the rebuild factory through a public static field that must be named CREATOR;
     * renaming it breaks unparceling.
     */
    public static final Creator CREATOR = new Creator();
    private Readlist readlist;

    public Readlist$$Parcelable(Parcel source) {
        // writeToParcel writes -1 for a null readlist; any other value means the fields follow.
        readlist = source.readInt() == -1 ? null : readReadlist(source);
    }

    public Readlist$$Parcelable(Readlist readlist) {
        this.readlist = readlist;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (readlist == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeReadlist(readlist, dest, flags);
        }
    }

    // Nullable numbers and Booleans, and nested objects, are a presence marker (-1 for null)
    // followed by the value; strings and dates carry their own null.
    private Readlist readReadlist(Parcel parcel) {
        Readlist output = new Readlist();
        output.id = parcel.readString();
        // For storiesCount 12 the writer put 1 then 12, so the marker is not negative and the
        // second readInt yields 12. For null the writer put only -1, and the ternary skips the
        // second read, so time is still read from the right place.
        output.storiesCount = parcel.readInt() < 0 ? null : parcel.readInt();
        output.time = (java.util.Date) parcel.readSerializable();
        output.description = parcel.readString();
        output.name = parcel.readString();
        output.coverImage = parcel.readString();
        output.url = parcel.readString();
        return output;
    }

    // Each writer puts the fields in the same order as its reader takes them.
    private void writeReadlist(Readlist input, Parcel parcel, int flags) {
        parcel.writeString(input.id);
        if (input.storiesCount == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            parcel.writeInt(input.storiesCount);
        }
        parcel.writeSerializable(input.time);
        parcel.writeString(input.description);
        parcel.writeString(input.name);
        parcel.writeString(input.coverImage);
        parcel.writeString(input.url);
    }

    public int describeContents() {
        return 0;
    }

    public Readlist getParcel() {
        return readlist;
    }

    private static final class Creator implements Parcelable.Creator<Readlist$$Parcelable> {
        public Readlist$$Parcelable createFromParcel(Parcel source) {
            return new Readlist$$Parcelable(source);
        }

        public Readlist$$Parcelable[] newArray(int size) {
            return new Readlist$$Parcelable[size];
        }
    }
}
