package co.obdedex.obdedex.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Copyright$$Parcelable implements Parcelable, ParcelWrapper<Copyright> {
    public static final Creator CREATOR = new Creator();
    private Copyright copyright;

    public Copyright$$Parcelable(Parcel source) {
        // The outer marker is -1 only for a null object; any other value means four flag pairs
        // follow.
        this.copyright = source.readInt() == -1
                ? null
                : readCopyright(source);
    }

    public Copyright$$Parcelable(Copyright copyright) {
        this.copyright = copyright;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (copyright == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeCopyright(copyright, dest, flags);
        }
    }

    // Each nullable Boolean is a presence marker (-1 for null) followed by its value
    private Copyright readCopyright(Parcel in) {
        Copyright output = new Copyright();
        // The second readInt runs only when the marker is not negative. For example, the ints 1,1
        // give true, 1,0 give false, and a lone -1 gives null and consumes one int.
        output.nonDerivative = in.readInt() < 0 ? null : (in.readInt() == 1);
        output.shareAlike = in.readInt() < 0 ? null : (in.readInt() == 1);
        output.nonCommercial = in.readInt() < 0 ? null : (in.readInt() == 1);
        output.attribution = in.readInt() < 0 ? null : (in.readInt() == 1);
        return output;
    }

    private void writeCopyright(Copyright input, Parcel out, int flags) {
        if (input.nonDerivative == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            out.writeInt(input.nonDerivative ? 1 : 0);
        }
        if (input.shareAlike == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            out.writeInt(input.shareAlike ? 1 : 0);
        }
        if (input.nonCommercial == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            out.writeInt(input.nonCommercial ? 1 : 0);
        }
        if (input.attribution == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            out.writeInt(input.attribution ? 1 : 0);
        }
    }

    public int describeContents() {
        return 0;
    }

    public Copyright getParcel() {
        return copyright;
    }

    /**
     * Used by Android to rebuild wrappers; newArray only allocates an empty array of the requested
     * size.
     */
    private static final class Creator implements Parcelable.Creator<Copyright$$Parcelable> {
        public Copyright$$Parcelable createFromParcel(Parcel source) {
            return new Copyright$$Parcelable(source);
        }

        public Copyright$$Parcelable[] newArray(int size) {
            return new Copyright$$Parcelable[size];
        }
    }
}
