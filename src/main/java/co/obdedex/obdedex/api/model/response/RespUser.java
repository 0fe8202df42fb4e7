package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import co.obdedex.obdedex.api.model.User;

/**
 * Answer to a login. user is null for a Facebook account the backend does not know yet; the
 * answer then carries what registration needs: the account's email, its Facebook id and the
 * access token to create it with. message is the server's message, also when the body comes
 * with an error. Handed to RegisterActivity through Parceler.
 */
@Parcel
public class RespUser {

    @SerializedName("user")
    User user;

    @SerializedName("email")
    String email;

    @SerializedName("facebookId")
    String facebookId;

    @SerializedName("accessToken")
    String accessToken;

    @SerializedName("message")
    String message;

    public User getUser() {
        return user;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMessage() {
        return message;
    }
}
