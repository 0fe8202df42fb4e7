package co.obdedex.obdedex.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

/**
 * One message of a conversation. ConversationFragment keeps messages in a TreeSet, so they order
 * by time (oldest first, a missing time before any other) and then by id; two messages with the
 * same time and id are the same message.
 */
@Parcel
public class Message implements Comparable<Message> {

    @SerializedName("_id")
    String id;

    @SerializedName("content")
    String content;

    @SerializedName("time")
    Date time;

    /**
     * The sender.
     */
    @SerializedName("user")
    User user;

    /**
     * Null only when the JSON had no content key.
     */
    public String getContent() {
        return content;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public User getUser() {
        return user;
    }

    /**
     * another must not be null. A result of 0 makes a TreeSet drop the newer message as a
     * duplicate, so two messages with null time and null id count as one.
     */
    @Override
    public int compareTo(Message another) {
        // Time decides first: a message at 10:00 with id "b" sorts before one at 10:01 with id
        // "a".
        int result = compareNullsFirst(time, another.time);
        if (result == 0)
            result = compareNullsFirst(id, another.id);
        return result;
    }

    /**
     * Null sorts before every value, and two nulls are equal; otherwise the values' own order
     * applies.
     */
    private static <T extends Comparable<T>> int compareNullsFirst(T a, T b) {
        if (a == null)
            return b == null ? 0 : -1;
        if (b == null)
            return 1;
        return a.compareTo(b);
    }
}
