package co.obdedex.obdedex.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.obdedex.obdedex.api.model.Book;

/**
 * One page of a writer's books. next is the link to the following page, read with
 * Utils.getQueryMap; null or empty on the last page.
 */
public class RespBooks {

    /**
     * Stays null when the JSON has no books key.
     */
    @SerializedName("books")
    ArrayList<Book> books;

    @SerializedName("next")
    String next;

    public ArrayList<Book> getBooks() {
        return books;
    }

    /**
     * Null or empty means no further page to request.
     */
    public String getNext() {
        return next;
    }
}
