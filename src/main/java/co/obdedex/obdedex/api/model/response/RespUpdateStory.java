package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to changing a story's status: the server's message.
 */
public class RespUpdateStory {

    /**
     * Same shape as RespMessage; null when the body has no message.
     */
    @SerializedName("message")
    String message;

    public String getMessage() {
        return message;
    }
}
