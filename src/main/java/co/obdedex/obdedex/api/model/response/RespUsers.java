package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.obdedex.obdedex.api.model.User;

/**
 * One page of users. next is the link to the following page, read with
 * Utils.getQueryMap; null or empty on the last page.
 */
public class RespUsers {

    @SerializedName("users")
    ArrayList<User> users;

    @SerializedName("next")
    String next;

    public ArrayList<User> getUsers() {
        return users;
    }

    public String getNext() {
        return next;
    }
}
