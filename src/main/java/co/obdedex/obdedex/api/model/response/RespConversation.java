package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.obdedex.obdedex.api.model.Message;
import co.obdedex.obdedex.api.model.User;

/**
 * One page of a conversation's messages, newest page first. users are the other participants;
 * next is the link to the page of older messages, read with Utils.getQueryMap; null or empty on
 * the oldest page.
 */
public class RespConversation {

    @SerializedName("messages")
    ArrayList<Message> messages;

    @SerializedName("users")
    ArrayList<User> users;

    @SerializedName("next")
    String next;

    /**
     * Order as sent. Sorting by time then id happens only once the messages are put into a
     * TreeSet.
     */
    public ArrayList<Message> getMessages() {
        return messages;
    }

    /**
     * Null when the response has no users key.
     */
    public ArrayList<User> getUsers() {
        return users;
    }

    /**
     * Null or empty means no older page to request.
     */
    public String getNext() {
        return next;
    }
}
