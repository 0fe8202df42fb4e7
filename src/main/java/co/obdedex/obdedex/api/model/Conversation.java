package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * A conversation as the inbox lists it: the other participants, the latest message and how many
 * messages the signed-in user has not read yet.
 */
@Parcel
public class Conversation {

    /**
     * This is read from the JSON key "_id".
     */
    @SerializedName("_id")
    String id;

    /**
     * The other participants; the inbox shows the first one.
     */
    @SerializedName("users")
    ArrayList<User> users;

    @SerializedName("lastMessage")
    Message lastMessage;

    /**
     * The field is an Integer, so a missing value stays null here; getUnread turns it into 0.
     */
    @SerializedName("unread")
    Integer unread;

    public String getId() {
        return id;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    /**
     * A missing value (null) reads as 0.
     */
    public int getUnread() {
        // For example, null gives 0 and 3 gives 3.
        return unread != null ? unread : 0;
    }
}
