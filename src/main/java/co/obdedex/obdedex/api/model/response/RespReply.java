package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import co.obdedex.obdedex.api.model.Reply;

/**
 * Answer to posting a reply: the reply as stored (without its commentId).
 */
public class RespReply {

    /**
     * Carries no commentId, so take it from the comment id the reply was posted to.
     */
    @SerializedName("reply")
    Reply reply;

    public Reply getReply() {
        return reply;
    }
}
