package co.obdedex.obdedex.modules.book;

import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.middleware.bus.book.BookStoriesEvent;

import com.squareup.otto.Subscribe;

/**
 * "In this book" tab of the second book step: the stories already in this book, each with an
 * icon that takes it out of the book (BookStep2Adapter, tab 2).
 */
public class BookTab2Fragment extends BookTab1Fragment {

    public static final String TAG = "BookTab2Fragment";

    public static BookTab2Fragment newInstance(Book book) {
        BookTab2Fragment fragment = new BookTab2Fragment();
        // Set directly, as in BookTab1Fragment.newInstance. book is protected for this.
        fragment.book = book;
        return fragment;
    }

    // Otto finds only the methods a class declares itself.
    @Subscribe
    @Override
    public void onBookStoriesEvent(BookStoriesEvent event) {
        super.onBookStoriesEvent(event);
    }

    @Override
    protected int tabNo() {
        // Tab 2 picks the stories in this book and its own empty message.
        return 2;
    }
}
