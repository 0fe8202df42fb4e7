package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import co.obdedex.obdedex.api.model.Conversation;

/**
 * Answer to sending a message: the conversation, whose lastMessage is the message just sent.
 */
public class RespCreateMessage {

    /**
     * The whole conversation comes back, so newConversation's caller also learns the conversation
     * it started.
     */
    @SerializedName("conversation")
    Conversation conversation;

    public Conversation getConversation() {
        return conversation;
    }
}
