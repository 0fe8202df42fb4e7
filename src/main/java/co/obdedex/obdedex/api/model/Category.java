package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A story's category. The id is one of the keys of CategoryId.icons.
 */
@Parcel
public class Category {

    /**
     * This is read from the JSON key "_id" and is null when the key is missing.
     */
    @SerializedName("_id")
    String id;

    @SerializedName("name")
    String name;

    public String getId() {
        return id;
    }
}
