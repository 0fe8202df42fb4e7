/*
 * Mutable holder grouping a Book with two Story lists, one for all stories and one for the stories
 * in that book. Nothing checks that the second list is drawn from the first, and null values are
 * accepted everywhere.
 */
package co.obdedex.obdedex.middleware.bus.book;

import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Story;

import java.util.ArrayList;

public class BookStoriesEvent {

    private Book book;
    private ArrayList<Story> allStories;
    private ArrayList<Story> storiesInThisBook;

    /**
     * Keeps the given list references rather than copies, so a change a receiver makes to either
     * list is seen by every other holder of that list.
     */
    public BookStoriesEvent(Book book, ArrayList<Story> allStories,
                            ArrayList<Story> storiesInThisBook) {
        this.book = book;
        this.allStories = allStories;
        this.storiesInThisBook = storiesInThisBook;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public ArrayList<Story> getAllStories() {
        return allStories;
    }

    public void setAllStories(ArrayList<Story> allStories) {
        this.allStories = allStories;
    }

    public ArrayList<Story> getStoriesInThisBook() {
        return storiesInThisBook;
    }

    public void setStoriesInThisBook(ArrayList<Story> storiesInThisBook) {
        this.storiesInThisBook = storiesInThisBook;
    }
}
