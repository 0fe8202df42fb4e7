package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to uploading a book's cover image: the value the book keeps as its coverImage (a loadable URL).
 */
public class RespCoverImageId {

    /**
     * Named an id, but it holds the URL the book keeps as coverImage.
     */
    @SerializedName("coverImageId")
    String coverImageId;

    public String getCoverImageId() {
        return coverImageId;
    }
}
