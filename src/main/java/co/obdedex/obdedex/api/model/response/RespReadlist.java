package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.obdedex.obdedex.api.model.Readlist;
import co.obdedex.obdedex.api.model.Story;

/**
 * A readlist with one page of its stories. next is the link to the following page; null on the
 * last page.
 */
public class RespReadlist {

    @SerializedName("readlist")
    Readlist readlist;

    @SerializedName("stories")
    ArrayList<Story> stories;

    /**
     * Unlike the other lists, this is passed unchanged as the "next" query of
     * ReadlistService.readlist, not split with Utils.getQueryMap.
     */
    @SerializedName("next")
    String next;

    public Readlist getReadlist() {
        return readlist;
    }

    public ArrayList<Story> getStories() {
        return stories;
    }

    public String getNext() {
        return next;
    }
}
