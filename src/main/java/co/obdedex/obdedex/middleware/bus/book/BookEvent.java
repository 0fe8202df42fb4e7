package co.obdedex.obdedex.middleware.bus.book;

import co.obdedex.obdedex.api.model.Book;

/**
 * A book was created or changed (name, description or cover); receivers replace their copy.
 */
public class BookEvent {
    private Book book;

    /**
     * The book is kept as passed, not copied, so receivers share the sender's object.
     */
    public BookEvent(Book book) {
        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }
}
