package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.obdedex.obdedex.api.model.Conversation;

/**
 * One page of the inbox. unread is the number of conversations with unread messages (the inbox
 * header); next is the link to the following page, read with Utils.getQueryMap; null or empty on
 * the last page.
 */
public class RespConversations {

    @SerializedName("conversations")
    ArrayList<Conversation> conversations;

    /**
     * Boxed so a missing key is visible as null here, though the getter maps it to 0.
     */
    @SerializedName("unread")
    Integer unread;

    @SerializedName("next")
    String next;

    public ArrayList<Conversation> getConversations() {
        return conversations;
    }

    /**
     * A missing value (null) reads as 0.
     */
    public Integer getUnread() {
        // A missing key gives 0, so the result can be unboxed without a null check.
        return unread != null ? unread : 0;
    }

    public String getNext() {
        return next;
    }
}
