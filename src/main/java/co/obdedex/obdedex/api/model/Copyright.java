/*
 * Holds four nullable license flags that Gson fills from JSON keys of the same names. @Parcel
 * marks the class for Parceler, and the package-private fields let the wrapper in this package
 * read and write them directly. Each getter returns the Boolean as stored, so a key that is
 * missing from the JSON reads back as null.
 */
package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Copyright {
    @SerializedName("attribution")
    Boolean attribution;

    @SerializedName("nonCommercial")
    Boolean nonCommercial;

    @SerializedName("nonDerivative")
    Boolean nonDerivative;

    @SerializedName("shareAlike")
    Boolean shareAlike;

    public void setShareAlike(Boolean shareAlike) {
        this.shareAlike = shareAlike;
    }

    public Boolean getShareAlike() {
        return shareAlike;
    }

    public void setNonDerivative(Boolean nonDerivative) {
        this.nonDerivative = nonDerivative;
    }

    public Boolean getNonDerivative() {
        return nonDerivative;
    }

    public void setNonCommercial(Boolean nonCommercial) {
        this.nonCommercial = nonCommercial;
    }

    public Boolean getNonCommercial() {
        return nonCommercial;
    }

    public void setAttribution(Boolean attribution) {
        this.attribution = attribution;
    }

    public Boolean getAttribution() {
        return attribution;
    }
}
