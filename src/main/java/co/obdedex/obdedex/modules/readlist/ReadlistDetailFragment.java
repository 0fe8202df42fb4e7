/*
 * Shows the stories of one readlist in a paged list, with a menu to share or copy the readlist
 * link. The readlist must be set through newInstance before the view is created, because every
 * fetch uses its id. onCreateView injects the services and binds the views, then either restores
 * the stories, readlist, cursor and flags from saved state or fetches the first page. Scrolling
 * near the end requests the next page with the stored cursor; locked prevents overlapping
 * requests, and endOfScroll is set once the server returns no cursor. Bus events received between
 * onStart and onStop replace the readlist or the whole story list and refresh the adapter.
 */
package co.obdedex.obdedex.modules.readlist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import co.obdedex.obdedex.api.model.Readlist;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.response.RespReadlist;
import co.obdedex.obdedex.api.service.ReadlistService;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.readlist.ReadlistDetailEvent;
import co.obdedex.obdedex.middleware.bus.readlist.ReadlistEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.main.OptionMenu;
import co.obdedex.obdedex.modules.main.OptionMenusFragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReadlistDetailFragment extends BaseFragment {

    private static final String TAG = "READLISTDETAIL";

    @Inject
    StoryService storyService;
    @Inject
    ReadlistService readlistService;
    @Inject
    Bus eventBus;

    /**
     * Recreated on every onCreateView; the bus handlers and fetch callbacks all refresh the list
     * through it.
     */
    private ReadlistDetailAdapter mAdapter;

    public boolean bookEditable = false;

    @Bind(R.id.btn_more)
    ImageButton btnMore;


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list_view)
    ListView listView;


    /**
     * Replaced wholesale by a first-page fetch or a detail event, and appended to by each later
     * page.
     */
    private ArrayList<Story> stories = new ArrayList<>();
    private Readlist readlist;
    /**
     * Cursor for the next page, taken from the last response; null means there is no further page.
     */
    private String next;
    private boolean endOfScroll;
    /**
     * True while a next-page request is pending, so scrolling does not send the same page twice.
     */
    private boolean locked;

    @Override
    public void onStart() {
        // Events are received only while the fragment is started; onStop unregisters, so events
        // posted while stopped are missed.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the first page on every resume, which replaces any pages already added by
        // scrolling.
        startFetchStories();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onReadlistEvent(ReadlistEvent event) {
        // Only the readlist changes; the current stories are kept and redrawn with it.
        readlist = event.getReadlist();
        mAdapter.reloadData(readlist, stories);
    }

    @Subscribe
    public void onReadlistDetailEvent(ReadlistDetailEvent event) {
        readlist = event.getReadlist();
        // Swaps in the event's list object itself, so later pages are appended to that list.
        stories = event.getStoriesInReadlist();
        mAdapter.reloadData(readlist, stories);

        if (event.getReadlist() != null) {
        }
    }
    public static final ReadlistDetailFragment newInstance(Readlist readlist) {
        ReadlistDetailFragment fragment = new ReadlistDetailFragment();
        // Set directly on the field rather than through arguments; onCreateView restores it from
        // saved state when there is saved state.
        fragment.readlist = readlist;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inject dependencies
        ((ObdeDexApplication) getActivity().getApplication()).inject(this,
                ModuleType.Fragment);

        View view = inflater.inflate(R.layout.fragment_readlist_detail, container, false);
        // Must run before the toolbar and list setup below, since those fields stay null until
        // they are bound.
        ButterKnife.bind(this, view);

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back_gray, 0);

        // Adapter
        mAdapter = new ReadlistDetailAdapter(getActivity(), readlist);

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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Example: firstVisibleItem 15 and visibleItemCount 6 give lastInScreen 21; with
                // totalItemCount 30, 21 > 20 loads more, but with 40, 21 > 30 does not.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // The lastInScreen > 0 check skips callbacks where no rows are visible, such as an
                // empty list.
                if ((lastInScreen > 0) && (lastInScreen > totalItemCount - 10)) {
                    if (!locked && !endOfScroll) {
                        getMoreStories(next, new Callback<RespReadlist>() {
                            @Override
                            public void success(RespReadlist respReadlist, Response response) {
                                // The new page is appended, and the readlist is refreshed from the
                                // response; endOfScroll turns true when the response has no next
                                // cursor.
                                stories.addAll(respReadlist.getStories());
                                next = respReadlist.getNext();
                                readlist = respReadlist.getReadlist();
                                locked = false;
                                endOfScroll = (next == null);
                                mAdapter.reloadData(readlist, stories);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Unlocks so that scrolling may request the page again.
                                Log.e(TAG, "" + error.getMessage());
                                locked = false;
                            }
                        });
                    }
                }
            }
        });


        if (savedInstanceState != null) {
            // Restore path: the keys and Parceler wrapping here mirror onSaveInstanceState.
            Parcelable[] parcelables = savedInstanceState.getParcelableArray(
                    "stories");
            stories.clear();
            // Each wrapped story is unwrapped in its saved order, so the rows keep their
            // positions.
            for (int i = 0; i < parcelables.length; i++)
                stories.add(Parcels.unwrap(parcelables[i]));

            readlist = Parcels.unwrap(savedInstanceState.getParcelable("readlist"));
            next = savedInstanceState.getString("next");
            endOfScroll = savedInstanceState.getBoolean("endOfScroll");
            // Restores locked as saved. If a request was in flight at save time, loading stays
            // blocked until startFetchStories resets it.
            locked = savedInstanceState.getBoolean("locked");
            mAdapter.reloadData(readlist, stories);
        } else {
            // No saved state, so the first page is requested here, and onResume requests it again.
            startFetchStories();
        }

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu list is rebuilt on every tap, so each entry reads the readlist current
                // at that moment.
                ArrayList<OptionMenu> menus = new ArrayList<OptionMenu>();
                menus.add(new OptionMenu(getActivity(), R.string.share_to, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = readlist.getUrl();
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    }
                }));
                menus.add(new OptionMenu(getActivity(), R.string.copy_link, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copying happens only when the readlist has a URL; onBackPressed then
                        // pops the option menu that was pushed onto the back stack.
                        if (readlist.getUrl() != null) {
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("readlist_url", readlist.getUrl());
                            clipboard.setPrimaryClip(clip);
                            getActivity().onBackPressed();
                            Toast.makeText(getActivity(), getResources().getString(R.string.story_link_copied), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // The menu is added on top of R.id.container and put on the back stack, so Back
                // removes only the menu.
                ft.add(R.id.container, OptionMenusFragment.newInstance(menus));
                ft.addToBackStack(null);
                ft.commit();
            }
        });


        // Analytics
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        // A screen-view hit is sent each time the view is created, including after recreation.
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.tracker_screen_readlist_detail));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    private void startFetchStories() {
        // Loads the first page, replacing the story list and cursor, and clears locked and
        // endOfScroll so scrolling may load again.
        getReadlistStories(new Callback<RespReadlist>() {
            @Override
            public void success(RespReadlist respReadlist, Response response) {
                stories = respReadlist.getStories();
                next = respReadlist.getNext();
                readlist = respReadlist.getReadlist();
                mAdapter.reloadData(readlist, stories);
                locked = false;
                endOfScroll = (next == null);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "" + error.getMessage());
            }
        });
    }

    private void getReadlistStories(Callback<RespReadlist> callback) {
        // Needs a non-null readlist with an id; with no cursor argument, the service call asks for
        // the first page.
        readlistService.readlist(readlist.getId(), callback);
    }

    private void getMoreStories(String next, Callback<RespReadlist> callback) {
        // locked is set before the null check, so a null cursor sends nothing and leaves paging
        // blocked until startFetchStories clears it.
        locked = true;
        if (next != null)
            readlistService.readlist(readlist.getId(), next, callback);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The array is sized to the list, and each story is wrapped with Parceler because Bundle
        // stores only Parcelables.
        Parcelable[] parcelables = new Parcelable[stories.size()];
        for (int i = 0; i < stories.size(); i++)
            parcelables[i] = Parcels.wrap(stories.get(i));
        savedInstanceState.putParcelableArray("stories", parcelables);

        savedInstanceState.putParcelable("readlist", Parcels.wrap(readlist));
        savedInstanceState.putString("next", next);
        savedInstanceState.putBoolean("endOfScroll", endOfScroll);
        // The cursor and both flags are saved with the stories, so restored scrolling continues
        // from the same page.
        savedInstanceState.putBoolean("locked", locked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbind views by ButterKnife
        ButterKnife.unbind(this);
    }
}
