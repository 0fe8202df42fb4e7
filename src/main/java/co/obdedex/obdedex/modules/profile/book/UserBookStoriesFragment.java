/*
 * Shows the stories of one book in a list with endless scrolling, plus a gear menu to edit the
 * book, manage its stories or delete it. The story list, paging cursor and flags live in fields
 * shared by the lifecycle methods, bus handlers and Retrofit callbacks. Each fetch replaces or
 * extends stories and then hands the list to the adapter. The first page is requested by book id
 * and later pages from the query of the next cursor, and a null next ends paging. State goes to
 * and from the instance Bundle through Parceler, and the bus delivers events only between onStart
 * and onStop.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.model.response.RespStories;
import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.book.BookEvent;
import co.obdedex.obdedex.middleware.bus.book.BookStoriesEvent;
import co.obdedex.obdedex.middleware.bus.story.StoryContentUpdateEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.book.BookActivity;
import co.obdedex.obdedex.modules.main.ConfirmFragment;
import co.obdedex.obdedex.modules.main.OptionMenu;
import co.obdedex.obdedex.modules.main.OptionMenusFragment;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserBookStoriesFragment extends BaseFragment {
    private static final String TAG = "UserBookStoriesFragment";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    ObdeDexTextView toolbarTitle;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.btn_gear)
    ImageButton btnGear;

    /**
     * Filled by the injection at the top of onCreateView, which runs before onStart registers on
     * the bus.
     */
    @Inject StoryService storyService;
    @Inject BookService bookService;
    @Inject UserService userService;
    @Inject Bus eventBus;

    /**
     * Created in onCreateView; the fetch callbacks and bus handlers call it, and only fetchUser
     * checks it for null.
     */
    private UserBookStoriesAdapter mAdapter;
    private Book book;
    private ArrayList<Story> stories;
    /**
     * Paging cursor from the last page received; getMoreBookStories turns it into the query for
     * the following page.
     */
    private String next;
    private String userId;
    /**
     * endOfScroll becomes true once a page arrives with no next cursor; locked is true while a
     * page request is pending, so repeated scroll events don't start duplicate requests.
     */
    private boolean endOfScroll;
    private boolean locked;
    /**
     * Set by the caller after newInstance and before the view is created; when false the gear
     * button is hidden.
     */
    public boolean bookEditable = false;

    /**
     * Starting with an empty list gives restore and the first reloadData a list to work with.
     */
    public UserBookStoriesFragment() {
        stories = new ArrayList<>();
    }

    @Override
    public void onStart() {
        // Pairs with unregister in onStop, so subscriber methods run only while the fragment is
        // started.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page one is fetched again on every resume, which replaces any pages added by scrolling
        // and recomputes next and endOfScroll.
        startFetchStories();
        fetchUser();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    /**
     * Keeps the current story list and updates only the book and the title count.
     */
    @Subscribe public void onBookEvent(BookEvent event) {
        book = event.getBook();
        mAdapter.reloadData(book, stories);
        toolbarTitle.setText(book.getStoriesCount() + " STORIES");
    }

    /**
     * Replaces both the book and the list with the event's, but updates the title only when the
     * event carries a book.
     */
    @Subscribe public void onBookStoriesEvent(BookStoriesEvent event) {
        book = event.getBook();
        stories = event.getStoriesInThisBook();
        mAdapter.reloadData(book, stories);
        if (event.getBook() != null) {
            toolbarTitle.setText(event.getBook().getStoriesCount() + " STORIES");
        }
    }

    @Subscribe public void onStoryContentUpdated(StoryContentUpdateEvent event) {
        // Fetches the changed story again and swaps it in at every index with a matching id, so
        // the list keeps its order and size.
        storyService.storyData(event.getStoryId(), new Callback<Story>() {
            @Override
            public void success(Story story, Response response) {
                for (int i = 0; i < stories.size(); i++) {
                    if (stories.get(i).getId().equals(story.getId())) {
                        stories.set(i, story);
                    }
                }
                mAdapter.reloadData(book, stories);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * The fields are set directly, not through an arguments Bundle, so after recreation they come
     * back only from onSaveInstanceState. book must be non-null, because onCreateView reads its
     * story count and getBookStories reads its id.
     */
    public static final UserBookStoriesFragment newInstance(Book book, String userId) {
        UserBookStoriesFragment f = new UserBookStoriesFragment();
        f.userId = userId;
        f.book = book;
        return f;
    }

    /**
     * Injects dependencies, restores saved state or starts loading, inflates and binds the views,
     * then wires paging and the gear menu. Retrofit delivers callbacks later on the main thread,
     * so a fetch started here reaches mAdapter only after this method has created it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        if (savedInstanceState != null) {
            // Each entry was wrapped with Parcels.wrap on save. The list is cleared first so
            // nothing is doubled, and entries that unwrap to null are skipped.
            ArrayList<Parcelable> storyParcels = savedInstanceState.getParcelableArrayList("stories");
            if (storyParcels != null) {
                stories.clear();
                for (int i = 0; i < storyParcels.size(); i++) {
                    Story story = Parcels.unwrap(storyParcels.get(i));
                    if (story != null) {
                        stories.add(story);
                    }
                }
            }
            Parcelable bookParcel = savedInstanceState.getParcelable("book");
            if (bookParcel != null) {
                book = Parcels.unwrap(bookParcel);
            }
            // Keys match onSaveInstanceState; a key that was not saved yields null for strings and
            // false for booleans.
            userId = savedInstanceState.getString("userId");
            next = savedInstanceState.getString("next");
            endOfScroll = savedInstanceState.getBoolean("endOfScroll");
            locked = savedInstanceState.getBoolean("locked");
            bookEditable = savedInstanceState.getBoolean("bookEditable");
        } else {
            // Only a fresh start fetches here; a restored fragment shows its saved list until
            // onResume fetches again.
            startFetchStories();
        }

        View view = inflater.inflate(R.layout.fragment_user_book_stories, container, false);

        ButterKnife.bind(this, view);

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back, 0);

        // Uses the count held by the book, not stories.size(), so it can read 12 STORIES while
        // only the first page is loaded.
        toolbarTitle.setText(book.getStoriesCount() + " STORIES");

        mAdapter = new UserBookStoriesAdapter(getActivity(), book);

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastInScreen is one past the last visible index. With first 25, 8 visible and 40
                // total it is 33, which is above 30, so a load starts. A short list also
                // qualifies: 20 visible of 20 total gives 20, which is above 10.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen > 0) && (lastInScreen > (totalItemCount - 10))) {
                    // onScroll fires many times per gesture; locked blocks a second request while
                    // one is pending, and endOfScroll blocks requests after the last page.
                    if (!locked && !endOfScroll) {
                        getMoreBookStories(next, new Callback<RespStories>() {
                            @Override
                            public void success(RespStories respStories, Response response) {
                                // Appends, so earlier pages stay in front in their order.
                                stories.addAll(respStories.getStories());
                                next = respStories.getNext();
                                locked = false;
                                // A null next marks the last page. After this, scrolling does not
                                // trigger getMoreBookStories again until the first page is fetched
                                // again.
                                endOfScroll = (next == null);
                                mAdapter.reloadData(book, stories);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e(TAG, "" + error.getMessage());
                                // Unlocking on failure lets the next scroll retry with the same
                                // cursor.
                                locked = false;
                            }
                        });
                    }
                }
            }
        });

        // Shows a restored list at once, since the adapter was built with the book only.
        if (book != null && stories != null) {
            mAdapter.reloadData(book, stories);
        }


        // Only visibility depends on bookEditable; the click listener below is set either way.
        if (!bookEditable) {
            btnGear.setVisibility(View.GONE);
        }
        btnGear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option is a label with a click action. The list is shown in
                // OptionMenusFragment, added over R.id.container and on the back stack.
                ArrayList<OptionMenu> menus = new ArrayList<OptionMenu>();
                menus.add(new OptionMenu(getActivity(), R.string.edit_book, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent bookIntent = new Intent(getActivity(), BookActivity.class);
                        bookIntent.putExtra("book", Parcels.wrap(book));
                        bookIntent.putExtra("step", 1);
                        // The back press pops the option menu off the back stack first. Then
                        // BookActivity opens with the wrapped book at step 1 for edit_book or step
                        // 2 for manage_story.
                        getActivity().onBackPressed();
                        getActivity().startActivity(bookIntent);
                    }
                }));

                menus.add(new OptionMenu(getActivity(), R.string.manage_story, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent bookIntent = new Intent(getActivity(), BookActivity.class);
                        bookIntent.putExtra("book", Parcels.wrap(book));
                        bookIntent.putExtra("step", 2);
                        getActivity().onBackPressed();
                        getActivity().startActivity(bookIntent);
                    }
                }));

                menus.add(new OptionMenu(getActivity(), R.string.delete_this_book, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ConfirmFragment gets a ready-made header view, centered and 100 dp tall,
                        // plus two listeners: the first does nothing and the second sends the
                        // delete request.
                        ObdeDexTextView textView = (ObdeDexTextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_header, null, false);
                        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(getActivity(), 100)));
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(getActivity().getString(R.string.book_dialog_desc_delete));
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.add(R.id.container, ConfirmFragment.newInstance(R.string.book_dialog_title_delete, textView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bookService.deleteCollection(book.getId(), new Callback<RespMessage>() {
                                    @Override
                                    public void success(RespMessage respMessage, Response response) {
                                        // Two back presses close both the confirm dialog and this
                                        // screen. The toast goes first: without a pop animation to
                                        // wait for, the fragment is detached right after them.
                                        Toast.makeText(getActivity(), "The Book has been deleted", Toast.LENGTH_SHORT).show();
                                        getActivity().onBackPressed();
                                        getActivity().onBackPressed();
                                        // Subscribers then receive the deleted book with its story
                                        // count set to -1.
                                        book.setStoriesCount(-1);
                                        eventBus.post(new BookEvent(book));
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {

                                    }
                                });
                            }
                        }));
                        // Being on the back stack lets the first of the two back presses after
                        // deletion remove this dialog.
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }));

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.container, OptionMenusFragment.newInstance(menus));
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        return view;
    }

    /**
     * Writes every field that onCreateView restores, under the same keys. A null userId, book or
     * next is left out, and each story is wrapped on its own so the list can be stored as
     * Parcelables.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userId != null) {
            outState.putString("userId", userId);
        }
        if (book != null) {
            outState.putParcelable("book", Parcels.wrap(book));
        }
        if (stories != null) {
            ArrayList<Parcelable> storyParcelList = new ArrayList<Parcelable>();
            for (int i = 0; i < stories.size(); i++) {
                storyParcelList.add(Parcels.wrap(stories.get(i)));
            }
            outState.putParcelableArrayList("stories", storyParcelList);
        }
        if (next != null) {
            outState.putString("next", next);
        }
        // Booleans are always written, so a restore reads the saved values and not the defaults.
        outState.putBoolean("endOfScroll", endOfScroll);
        outState.putBoolean("locked", locked);
        outState.putBoolean("bookEditable", bookEditable);
    }

    /**
     * Loads the user by userId and hands it to the adapter, skipping that step if no adapter
     * exists yet; a failure is only printed.
     */
    private void fetchUser() {
        userService.getUserData(userId, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                if (mAdapter != null) {
                    mAdapter.setUser(user);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Loads page one and replaces the whole list, dropping pages added by scrolling, then
     * recomputes endOfScroll and clears locked. A failure is only logged and leaves the list,
     * cursor and flags as they were.
     */
    private void startFetchStories() {
        getBookStories(new Callback<RespStories>() {
            @Override
            public void success(RespStories respStories, Response response) {
                stories = respStories.getStories();
                next = respStories.getNext();
                endOfScroll = (next == null);
                mAdapter.reloadData(book, stories);
                locked = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "" + error.getMessage());
            }
        });
    }

    private void getBookStories(Callback<RespStories> callback) {
        // Only the book id is given; all other filter arguments are null.
        storyService.storyList(null, null, book.getId(), null, null, null, null, null, null, null, null, null, null, callback);
    }

    private void getMoreBookStories(String next, Callback<RespStories> callback) {
        // Locks before anything is sent. When next is null no request goes out and locked stays
        // true until startFetchStories clears it, which blocks paging before the first page has
        // arrived.
        locked = true;
        if (next != null) {
            storyService.storyList(Utils.getQueryMap(next), callback);
        }
    }
}
