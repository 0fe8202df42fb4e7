package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.obdedex.obdedex.api.model.Story;

/**
 * One page of stories. next is the link to the following page, read with
 * Utils.getQueryMap; null or empty on the last page.
 */
public class RespStories {

    @SerializedName("stories")
    ArrayList<Story> stories;

    /**
     * Both null and empty mean no more pages; otherwise its query goes to
     * StoryService.storyList(Map, ...).
     */
    @SerializedName("next")
    String next;

    public ArrayList<Story> getStories() {
        return stories;
    }

    public String getNext() {
        return next;
    }
}
