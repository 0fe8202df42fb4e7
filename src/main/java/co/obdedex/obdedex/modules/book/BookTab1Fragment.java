package co.obdedex.obdedex.modules.book;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.book.BookStoriesEvent;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

/**
 * "All stories" tab of the second book step: every story of the writer, each with an icon that
 * adds it to this book, takes it out, or moves it from another book (BookStep2Adapter, tab 1).
 */
public class BookTab1Fragment extends BaseFragment {

    public static final String TAG = "BookTab1Fragment";

    @Inject
    Bus eventBus;

    protected Book book;
    private BookStep2Adapter mAdapter;

    private ListView listView;
    private TextView txtMessage;

    /**
     * Kept in a field rather than in arguments. A recreated fragment gets it back from
     * onSaveInstanceState.
     */
    public static BookTab1Fragment newInstance(Book book) {
        BookTab1Fragment fragment = new BookTab1Fragment();
        // Kept in a field like BookStep2Fragment does; onSaveInstanceState parcels it.
        fragment.book = book;
        return fragment;
    }

    /**
     * BookActivity produces the lists on register and posts them again after each change.
     */
    @Subscribe
    public void onBookStoriesEvent(BookStoriesEvent event) {
        // An event without a book keeps the book this fragment already has.
        if (event.getBook() != null) {
            book = event.getBook();
        }
        // The book is taken even without a view. Only the message needs the view.
        if (txtMessage == null) return;
        // Tab 1 lists all of the writer's stories, tab 2 only this book's stories.
        List<Story> stories = tabNo() == 1 ? event.getAllStories() : event.getStoriesInThisBook();
        // A null list and an empty list both show the tab's empty message.
        if (stories == null || stories.isEmpty()) {
            txtMessage.setText(tabNo() == 1 ? R.string.book_tab_no_stories : R.string.book_tab_no_stories_in_book);
            txtMessage.setVisibility(View.VISIBLE);
        } else {
            txtMessage.setVisibility(View.GONE);
        }
    }

    /** The BookStep2Adapter tab this fragment shows. */
    protected int tabNo() {
        // Subclasses return their own tab number, which picks both the list and the empty message.
        return 1;
    }

    @Override
    public void onStart() {
        // On registering, BookActivity's current lists arrive in onBookStoriesEvent at once.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Paired with onStart, so a stopped fragment gets no events.
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when book is null, and onCreateView then keeps whatever book is set.
        if (book != null) {
            outState.putParcelable("book", Parcels.wrap(book));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_book_tab, container, false);

        listView = (ListView) view.findViewById(R.id.list_book_tab);
        txtMessage = (TextView) view.findViewById(R.id.txt_book_tab_message);

        if (savedInstanceState != null) {
            Parcelable savedBook = savedInstanceState.getParcelable("book");
            if (savedBook != null) {
                // After recreation the field starts null, and this parcelled copy restores it.
                book = Parcels.unwrap(savedBook);
            }
        }

        // The adapter registers itself on the bus and so gets the current lists at once.
        mAdapter = new BookStep2Adapter(getActivity(), book, tabNo());
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        listView.setDividerHeight(Utils.dpToPx(getActivity(), 1));
        // Rows show no highlight when pressed.
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter stays on the bus until told otherwise.
        if (mAdapter != null) {
            mAdapter.unregister();
            mAdapter = null;
        }
        // Nulled so onBookStoriesEvent skips the message while no view exists, and the old views
        // are not held.
        listView = null;
        txtMessage = null;
    }
}
