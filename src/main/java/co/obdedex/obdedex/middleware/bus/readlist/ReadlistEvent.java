/*
 * Mutable holder for a single Readlist, read through getReadlist and replaced through setReadlist.
 */
package co.obdedex.obdedex.middleware.bus.readlist;

import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Readlist;

public class ReadlistEvent {

    private Readlist readlist;

    public ReadlistEvent(Book book) {
        this.readlist = readlist;
    }

    public Readlist getReadlist() {
        return readlist;
    }

    /**
     * Replaces the held Readlist; null is accepted and is then what getReadlist returns.
     */
    public void setReadlist(Readlist readlist) {
        this.readlist = readlist;
    }
}
