/*
 * Pager adapter that shows two tabs for the same book: position 0 builds BookTab1Fragment and
 * position 1 BookTab2Fragment, each given the book passed in at construction.
 */
package co.obdedex.obdedex.modules.book;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.obdedex.obdedex.api.model.Book;

/**
 * Adapter responsible for listing 2 fragments in a horizontal pagerview
 */
public class BookPagerAdapter extends FragmentPagerAdapter {
    private final int NUM_ITEMS = 2;
    private Book book;

    public BookPagerAdapter(FragmentManager fm, Book book) {
        super(fm);
        this.book = book;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return BookTab1Fragment.newInstance(book);
            case 1:
                return BookTab2Fragment.newInstance(book);
        }
        // Any other position gets an empty Fragment; with a count of 2 the pager asks only for 0
        // and 1.
        return new Fragment();
    }
}
