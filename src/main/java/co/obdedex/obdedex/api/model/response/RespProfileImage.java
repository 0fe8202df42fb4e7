package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to uploading the signed-in user's profile image: its URL.
 */
public class RespProfileImage {

    /**
     * A URL to load as is; null when the key is absent.
     */
    @SerializedName("profileImage")
    String profileImage;

    public String getProfileImage() {
        return profileImage;
    }
}
