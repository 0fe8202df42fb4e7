package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Facebook Graph's answer for a URL; shares is absent (0) when the URL has never been shared.
 */
public class RespFacebookShareCount {

    /**
     * A primitive int, so a missing key reads as 0, never null.
     */
    @SerializedName("shares")
    int shares;

    public int getShares() {
        return shares;
    }
}
