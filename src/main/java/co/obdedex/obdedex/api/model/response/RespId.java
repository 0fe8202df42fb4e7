package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to creating an object (a book): the new object's id.
 */
public class RespId {

    /**
     * The server sends the id under "_id"; Gson maps it onto id.
     */
    @SerializedName("_id")
    String id;

    public String getId() {
        return id;
    }
}
