package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Plain answer of an action: the server's message, also sent as the body of an error.
 */
public class RespMessage {

    /**
     * Null when the body has no "message" key.
     */
    @SerializedName("message")
    String message;

    public String getMessage() {
        return message;
    }
}
