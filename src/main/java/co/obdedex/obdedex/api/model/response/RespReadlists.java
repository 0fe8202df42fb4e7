package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.obdedex.obdedex.api.model.Readlist;

/**
 * One page of readlists. next is the link to the following page, read with
 * Utils.getQueryMap; null or empty on the last page.
 */
public class RespReadlists {

    /**
     * A last page may still hold readlists; only next says whether to ask again.
     */
    @SerializedName("readlists")
    ArrayList<Readlist> readlists;

    /**
     * Test for both null and empty before asking for another page.
     */
    @SerializedName("next")
    String next;

    public ArrayList<Readlist> getReadlists() {
        return readlists;
    }

    public String getNext() {
        return next;
    }
}
