package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.obdedex.obdedex.api.model.Notification;

/**
 * One page of notifications. next is the link to the following page, read with
 * Utils.getQueryMap; null or empty on the last page.
 */
public class RespNotifications {

    /**
     * Null when the key is absent, like any Gson field.
     */
    @SerializedName("notifications")
    ArrayList<Notification> notifications;

    /**
     * Only its query, not the whole link, goes back to allNotifications.
     */
    @SerializedName("next")
    String next;

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public String getNext() {
        return next;
    }
}
