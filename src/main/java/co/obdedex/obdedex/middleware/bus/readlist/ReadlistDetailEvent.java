/*
 * Mutable holder grouping a Readlist with two Story lists, one for all stories and one for the
 * stories in that readlist. Each setter replaces one field independently, so the three values can
 * drift apart, and nothing checks that the second list is a subset of the first.
 */
package co.obdedex.obdedex.middleware.bus.readlist;

import co.obdedex.obdedex.api.model.Readlist;
import co.obdedex.obdedex.api.model.Story;

import java.util.ArrayList;

public class ReadlistDetailEvent {

    private Readlist readlist;
    private ArrayList<Story> allStories;
    private ArrayList<Story> storiesInReadlist;

    /**
     * Stores the two list references as given, without copying, so later edits to either list
     * through any holder show up here too.
     */
    public ReadlistDetailEvent(Readlist readlist, ArrayList<Story> allStories,
                            ArrayList<Story> storiesInReadlist) {
        this.readlist = readlist;
        this.allStories = allStories;
        this.storiesInReadlist = storiesInReadlist;
    }

    public Readlist getReadlist() {
        return readlist;
    }

    public void setReadlist(Readlist readlist) {
        this.readlist = readlist;
    }

    public ArrayList<Story> getAllStories() {
        return allStories;
    }

    public void setAllStories(ArrayList<Story> allStories) {
        this.allStories = allStories;
    }

    public ArrayList<Story> getStoriesInReadlist() {
        return storiesInReadlist;
    }

    public void setStoriesInReadlist(ArrayList<Story> storiesInReadlist) {
        this.storiesInReadlist = storiesInReadlist;
    }
}
