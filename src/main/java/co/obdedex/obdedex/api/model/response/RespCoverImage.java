package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to uploading the signed-in user's cover image: its URL.
 */
public class RespCoverImage {

    @SerializedName("coverImage")
    String coverImage;

    public String getCoverImage() {
        // Null when the response has no coverImage key.
        return coverImage;
    }
}
