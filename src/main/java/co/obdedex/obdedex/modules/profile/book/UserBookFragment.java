/*
 * Shows one user's books in a paged list beneath a shared, collapsing profile header. onCreateView
 * injects services, restores saved state and wires the adapter and the click and scroll listeners,
 * then loads page one. Scrolling near the end fetches the next page from the stored next token,
 * with locked and endOfScroll gating the requests. While the fragment is resumed, Otto events edit
 * the books list in place, and each change is pushed to the adapter through reloadData. The scroll
 * listener also reports the header offset to CoordinatedHeader under this fragment's index.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.response.RespBooks;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.book.BookEvent;
import co.obdedex.obdedex.middleware.bus.book.BookStoriesEvent;
import co.obdedex.obdedex.views.AdjustListView;
import co.obdedex.obdedex.views.CoordinatedHeader;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserBookFragment extends Fragment implements AdjustListView {

    @Inject
    UserService userService;

    @Bind(R.id.list_view)
    ListView listView;

    private boolean stickyHeaderEnabled = false;

    private UserBookAdapter mAdapter;

    /**
     * The adapter is given this same list object, so after reloadData it renders exactly these
     * entries.
     */
    private ArrayList<Book> books = new ArrayList<>();

    /**
     * Token for the next page, turned into query parameters by Utils.getQueryMap; it is null once
     * a response carries no next page.
     */
    private String next;
    private boolean endOfScroll;
    /**
     * True while a page request is in flight, so the scroll listener does not start a second one.
     */
    private boolean locked;
    /**
     * Key under which this fragment stores its header offset in CoordinatedHeader.
     */
    private int index;
    private String userId;
    private boolean isMe;
    private boolean skipAfterAdjust = false;

    @Inject
    Bus eventBus;

    /**
     * Matches books by id. A story count of -1 removes the book, any other count replaces it, and
     * an unknown book is inserted at the top. Example: with books A and B, an event for B with
     * count -1 leaves just A.
     */
    @Subscribe
    public void onBookEvent(BookEvent event) {
        Log.d(TAG, "onBookEvent " + event.getBook().getId());

        boolean existed = false;

        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getId().equals(event.getBook().getId())) {
                existed = true;

                if (event.getBook().getStoriesCount() == -1)
                    books.remove(i);
                else
                    books.set(i, event.getBook());

                // Stops at the first match; after a removal the next book has shifted onto the
                // current index and would otherwise be skipped.
                break;
            }
        }
        if (!existed)
            books.add(0, event.getBook());


        mAdapter.reloadData(books);
    }

    @Subscribe
    public void onBookStoriesEvent(BookStoriesEvent event) {
        // Only books already in the list are refreshed; a book not found is ignored rather than
        // added.
        if (event.getBook() != null) {
            for (int i = 0; i < books.size(); i++)
                if (books.get(i).getId().equals(event.getBook().getId())) {
                    books.set(i, event.getBook());
                    break;
                }

            mAdapter.reloadData(books);
        }
    }

    /**
     * The arguments go into fields rather than a Bundle. onSaveInstanceState and the restore step
     * in onCreateView carry them across recreation.
     */
    public static final UserBookFragment newInstance(int index, String userId, boolean isMe) {

        UserBookFragment ubf = new UserBookFragment();

        ubf.index = index;

        ubf.userId = userId;

        ubf.isMe = isMe;

        return ubf;
    }

    private ViewGroup listviewHeader;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);

        // Injection must come before everything else, since userService serves the first-page load
        // at the end of this method. The restore step reads back the list and paging state under
        // the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("books");

            books.clear();

            for (int i = 0; i < parcelables.length; i++)
                books.add((Book) Parcels.unwrap(parcelables[i]));

            next = savedInstanceState.getString("next");
            endOfScroll = savedInstanceState.getBoolean("endOfScroll");
            locked = savedInstanceState.getBoolean("locked");
            index = savedInstanceState.getInt("index");
            userId = savedInstanceState.getString("userId");
            isMe = savedInstanceState.getBoolean("isMe");
        }

        final View view = inflater.inflate(R.layout.fragment_listview, container, false);

        ButterKnife.bind(this, view);

        final Activity activity = getActivity();

        listviewHeader = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_fake_header, listView, false);

        // The header is added before setAdapter, as older ListView versions require, and is not
        // selectable; it shifts every adapter position by one.
        listView.addHeaderView(listviewHeader, null, false);

        mAdapter = UserBookAdapter.newInstance(getActivity(), isMe);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header. 0 is the header; for the owner 1 is the create row,
                // and for others 1 is the placeholder when the list is empty. Example: the owner
                // taps position 3, which opens books index 1.
                if (!(position == 0 || (position == 1 && isMe) || (position == 1 && books.size() == 0))) {
                    int i = isMe ? position - 2 : position - 1;

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right);

                    UserBookStoriesFragment frag = UserBookStoriesFragment.newInstance(books.get(i), userId);
                    frag.bookEditable = isMe;

                    ft.add(R.id.container, frag);
                    // The new fragment goes on top with a back stack entry, so Back returns to
                    // this list.
                    ft.addToBackStack("profilefragment");
                    ft.commit();
                }
            }
        });

        final CoordinatedHeader header = (CoordinatedHeader) activity.findViewById(R.id.activity_home_header);
        final View anchor = activity.findViewById(R.id.tabsProfile);
        final View headerProfile = activity.findViewById(R.id.headerProfile);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 25 rows in total, first visible 12 and 5 visible gives 17, which
                // is above 15, so the next page is requested.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                if (lastInScreen > 0 && lastInScreen > totalItemCount - 10 && !locked && !endOfScroll) {
                    Log.d(TAG, "fetching next " + next);
                    // getMoreUserBooks sets locked before sending, which blocks requests from the
                    // following scroll events until a callback clears it.
                    getMoreUserBooks(next, new Callback<RespBooks>() {
                        @Override
                        public void success(RespBooks respBooks, Response response) {
                            books.addAll(respBooks.getBooks());
                            next = respBooks.getNext();
                            locked = false;
                            endOfScroll = next == null;
                            mAdapter.reloadData(books);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // locked is cleared after a failure too, so the next scroll asks for
                            // the page again.
                            Log.e(TAG, "" + error.getMessage());
                            locked = false;
                        }
                    });
                }

                if (skipAfterAdjust)
                    skipAfterAdjust = false;
                else {
                    /**
                     * Maximum distance the header can scroll
                     */
                    int height = header.getHeight() - anchor.getHeight() - headerProfile.getHeight();

                    // Example: a 500 px header with an 80 px tab strip and a 120 px profile bar
                    // can scroll 300 px.
                    header.setMaxHeight(height);

                    // Once the list has scrolled past its first row, the header is stored as fully
                    // collapsed.
                    if (firstVisibleItem != 0) {
                        if (stickyHeaderEnabled) {
                            headerProfile.setVisibility(View.VISIBLE);
                        }

                        /**
                         * Scroll header out of the view
                         */
                        header.storeCoordinate(index, -height);
                    } else {
                        View firstChild = view.getChildAt(firstVisibleItem);

                        if (firstChild == null)
                            headerProfile.setVisibility(View.GONE);
                        else {
                            // The offset is capped at the collapse distance. With a 300 px limit,
                            // a child at y −120 stores −120 and hides the profile bar, while a
                            // child at y −400 stores −300 and shows the bar when sticky mode is
                            // on.
                            float scrollHeight = (-firstChild.getY() < height) ? -firstChild.getY() : height;

                            if (-firstChild.getY() < height)
                                headerProfile.setVisibility(View.GONE);
                            else if (stickyHeaderEnabled) {
                                headerProfile.setVisibility(View.VISIBLE);
                            }

                            header.storeCoordinate(index, -scrollHeight);
                        }
                    }
                }
            }
        });

        if (savedInstanceState != null) {
            mAdapter.reloadData(books);
        }

        // Always reloads page one, replacing any restored list, and resets endOfScroll to match it.
        getUserBooks(new Callback<RespBooks>() {
            @Override
            public void success(RespBooks respBooks, Response response) {
                books.clear();

                books.addAll(respBooks.getBooks());
                next = respBooks.getNext();
                locked = false;
                endOfScroll = next == null;

                mAdapter.reloadData(books);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "" + error.getMessage());
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment receives bus events only between onResume and onPause; events posted while
        // it is paused never reach it.
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Each Book is wrapped with Parceler. The keys written here must match those read back in
        // onCreateView.
        Parcelable[] parcelables = new Parcelable[books.size()];

        for (int i = 0; i < books.size(); i++)
            parcelables[i] = Parcels.wrap(books.get(i));

        savedInstanceState.putParcelableArray("books", parcelables);
        savedInstanceState.putString("next", next);
        savedInstanceState.putBoolean("endOfScroll", endOfScroll);
        savedInstanceState.putBoolean("locked", locked);
        savedInstanceState.putInt("index", index);
        savedInstanceState.putString("userId", userId);
        savedInstanceState.putBoolean("isMe", isMe);
    }

    private void getUserBooks(Callback<RespBooks> callback) {
        // Uses the four-argument overload with both extra arguments null, unlike the query-map
        // overload used for later pages.
        userService.books(userId, null, null, callback);
    }

    private void getMoreUserBooks(String next, Callback<RespBooks> callback) {
        locked = true;

        // A null or empty token sends no request, and locked is left true.
        if (next != null && !next.isEmpty())
            userService.books(userId, Utils.getQueryMap(next), callback);
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // Places item 0, the fake header, so that its top sits scrollHeight pixels above the
        // list's top edge.
        listView.setSelectionFromTop(0, -scrollHeight);
    }

    @Override
    public void adjustProfileView(int viewHeight) {
        // listviewHeader is null until onCreateView runs, so calls made before then are ignored;
        // afterwards the header's fakeView takes the given height.
        if (listviewHeader != null)
            listviewHeader.findViewById(R.id.fakeView).setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            viewHeight));
    }

    @Override
    public void fling(int velocityY) {
        listView.fling(velocityY);
    }

    @Override
    public void setStickyHeaderEnabled(boolean stickyHeaderEnabled) {
        this.stickyHeaderEnabled = stickyHeaderEnabled;
    }

    private static final String TAG = "UserBookFragment";
}
