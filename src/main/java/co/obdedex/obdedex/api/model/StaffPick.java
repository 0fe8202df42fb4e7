package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

/**
 * Marks a story picked by the staff; callers only test a story's staffPick for null.
 */
@Parcel
public class StaffPick {

    @SerializedName("time")
    Date time;

    /**
     * Boxed, so a missing score stays null, not 0.
     */
    @SerializedName("score")
    Integer score;
}
