package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Twitter's share count for a URL.
 */
public class RespTweetCount {

    /**
     * A primitive int, so a missing count reads as 0.
     */
    @SerializedName("count")
    int count;

    public int getCount() {
        return count;
    }
}
