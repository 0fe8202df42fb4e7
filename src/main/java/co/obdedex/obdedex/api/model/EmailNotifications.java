/*
 * Holds the two email notification flags that Gson fills from JSON. The getters turn a null flag
 * into false, while the fields and setters keep null as a distinct value.
 */
package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class EmailNotifications {

    @SerializedName("thankYou")
    Boolean thankYou;

    @SerializedName("staffPick")
    Boolean staffPick;

    /**
     * An unset flag reads as off here, but the null stays in the field and survives parceling.
     */
    public boolean getThankYou() {
        return thankYou != null ? thankYou : false;
    }

    public void setThankYou(Boolean thankYou) {
        this.thankYou = thankYou;
    }

    public boolean getStaffPick() {
        return staffPick != null ? staffPick : false;
    }

    public void setStaffPick(Boolean staffPick) {
        this.staffPick = staffPick;
    }
}
