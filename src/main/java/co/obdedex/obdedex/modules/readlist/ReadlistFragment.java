/*
 * Shows a paged list of readlists with pull-to-refresh and load-on-scroll. The first page is
 * requested with a null query, and the next cursor from each response is kept. While that cursor
 * is non-null, scrolling near the end requests the following page, and the locked flag keeps a
 * second page request from starting. Items are kept in readlists and pushed to ReadlistAdapter
 * through reloadData. Scrolling posts ScrollEvent on the Otto bus, and ViewPagerChangeEvent moves
 * the list to a header position. The list, cursor and lock are saved to the instance state and
 * restored in onCreateView.
 */
package co.obdedex.obdedex.modules.readlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Readlist;
import co.obdedex.obdedex.api.model.response.RespReadlists;
import co.obdedex.obdedex.api.service.ReadlistService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.middleware.bus.ScrollEvent;
import co.obdedex.obdedex.middleware.bus.ViewPagerChangeEvent;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReadlistFragment extends BaseFragment {

    /**
     * The first page or a refresh replaces this list, and later pages are appended to it; item
     * clicks index into it, so it has to match what the adapter shows.
     */
    private ArrayList<Readlist> readlists = new ArrayList<>();
    private ReadlistAdapter mAdapter;

    @Inject
    ReadlistService readlistService;

    @Bind(R.id.list_view)
    ListView listView;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    @Inject
    Bus eventBus;

    private static final String TAG = "READLIST";

    /**
     * Cursor from the latest response; null means no further page, which stops onScroll from
     * paging.
     */
    private String next;
    /**
     * Checked in onScroll so that scrolling does not start a second page request while one is out.
     */
    private boolean locked;
    /**
     * Scroll offset seen by the previous onScroll call, used to turn each new offset into a delta.
     */
    private  int lastScrollPosition;

    @Override
    public void onStart() {
        // The bus registration lasts from onStart to onStop, so onPagerChange gets events only
        // while the fragment is started.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication)getActivity().getApplication()).inject(this, ModuleType.Fragment);

        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads the first page and replaces both the list and the cursor; it
                // leaves locked as it is.
                getReadlists(new Callback<RespReadlists>() {
                    @Override
                    public void success(RespReadlists respReadlists, Response response) {
                        readlists = respReadlists.getReadlists();
                        next = respReadlists.getNext();

                        if (mAdapter != null) {
                            mAdapter.reloadData(readlists);
                        }
                        // A response can come back after onDestroyView, when unbind has already
                        // set swipeContainer to null.
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, error.getMessage() + "");
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }
                });
            }
        });

        float scale = getResources().getDisplayMetrics().density;
        // Converts 51 dp to pixels, rounded: at density 2.0 this is 51*2+0.5 = 102.5, cast to 102.
        int PADDING_PROGRESS = (int) (51 * scale + 0.5f);
        swipeContainer.setColorSchemeResources(R.color.custom_green);
        // Moves the spinner's end position down to PADDING_PROGRESS pixels from the top.
        swipeContainer.setProgressViewOffset(false, 0, PADDING_PROGRESS);

        mAdapter = new ReadlistAdapter(getActivity());
        mAdapter.setIsLoadingMore(false);
        View header = inflater.inflate(R.layout.item_fake_header_highlight, listView, false);
        // The header is not selectable and takes position 0, so every list position is one past
        // its readlists index.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(mAdapter);
        listView.setSelector(android.R.color.transparent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on the header are ignored; position 3 opens readlists.get(2).
                if (position > 0) {
                    Intent readlistIntent = new Intent(getActivity(), ReadlistActivity.class);
                    readlistIntent.putExtra("readlist", Parcels.wrap(readlists.get(position - 1)));

                    startActivityForResult(readlistIntent, RequestCode.Readlist);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // Pages when the visible end is within 10 of the total: with 30 items, a
                // lastInScreen of 21 or more asks for more, but only if no request is out and a
                // cursor exists; lastInScreen > 0 skips calls where nothing is visible.
                if ((lastInScreen > 0) && (lastInScreen > totalItemCount - 10) && !locked && next != null) {
                    mAdapter.setIsLoadingMore(true);
                    getMoreReadlists(next, new Callback<RespReadlists>() {
                        @Override
                        public void success(RespReadlists respReadlists, Response response) {
                            readlists.addAll(respReadlists.getReadlists());
                            next = respReadlists.getNext();
                            // Unlocks here and on failure, so onScroll can page again.
                            locked = false;


                            // The loading indicator goes off when no cursor remains or the list is
                            // empty; otherwise it stays on for the next page.
                            if (next == null || readlists.size() == 0) {
                                mAdapter.setIsLoadingMore(false);
                            }

                            if (mAdapter != null) {
                                mAdapter.reloadData(readlists);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, error.getMessage() + "");
                            locked = false;

                            if (mAdapter != null) {
                                mAdapter.setIsLoadingMore(false);
                            }
                        }
                    });
                }

                //Scroll

                View firstItemView = listView.getChildAt(0);

                if (firstItemView != null) {

                    // Estimates the scroll distance as if every row had the first visible child's
                    // height: at position 4, with 100 px rows and a top of -30, this gives 30+400
                    // = 430.
                    int scrolly = -firstItemView.getTop() + listView.getFirstVisiblePosition() * firstItemView.getHeight();
                    // Positive while scrolling down, negative while scrolling up.
                    int diffScrollPosition = scrolly - lastScrollPosition;
                    lastScrollPosition = scrolly;

                    // The exact offset is known only while row 0 (the header) is on screen;
                    // otherwise -1 is sent.
                    int topOffset = listView.getFirstVisiblePosition() == 0? -firstItemView.getTop() : -1;
                    eventBus.post(new ScrollEvent(diffScrollPosition, topOffset));

                }
            }
        });

        if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState wrote under the same keys, unwrapping each item
            // with Parceler.
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("readlists");

            readlists.clear();

            for (int i = 0; i < parcelables.length; i++) {
                readlists.add(Parcels.<Readlist>unwrap(parcelables[i]));
            }

            next = savedInstanceState.getString("next");
            locked = savedInstanceState.getBoolean("locked");

            // The loading indicator follows the restored cursor: on if another page exists, off if
            // not.
            if (next == null) {
                mAdapter.setIsLoadingMore(false);
            } else {
                mAdapter.setIsLoadingMore(true);
            }
            mAdapter.reloadData(readlists);
        } else {
            startFetchReadlist();
        }


        return view;
    }


    @Subscribe
    public void onPagerChange(ViewPagerChangeEvent event) {

        int headerPosition = event.getScrollPosition();

        View firstItemView = listView.getChildAt(0);

        if (firstItemView != null) {
            int scrolly = -firstItemView.getTop() + listView.getFirstVisiblePosition() * firstItemView.getHeight();

            // If the list has scrolled less than -headerPosition pixels, row 0 is placed at
            // headerPosition: with -120 and a scrolly of 50, 50 < 120, so row 0's top goes to
            // -120.
            if (scrolly < -headerPosition) {
                listView.setSelectionFromTop(0, headerPosition);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the first page on every resume, so a list restored from saved state is replaced
        // by fresh data.
        startFetchReadlist();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound views; callbacks that run after this find null fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The bundle holds Parcelables, so each Readlist is wrapped with Parceler.
        Parcelable[] parcelables = new Parcelable[readlists.size()];

        for (int i = 0; i < readlists.size(); i++) {
            parcelables[i] = Parcels.wrap(readlists.get(i));
        }

        savedInstanceState.putParcelableArray("readlists", parcelables);
        savedInstanceState.putString("next", next);
        // A page request in flight answers this instance only, so a restored one starts unlocked.
        savedInstanceState.putBoolean("locked", false);
    }

    private void getReadlists(Callback<RespReadlists> callback) {
        // A null query map requests the first page.
        readlistService.readlists(null, callback);
    }

    private void getMoreReadlists(String next, Callback<RespReadlists> callback) {
        // Locks before the request goes out; either callback clears the lock.
        locked = true;
        // Turns the cursor into the query map for the following page.
        readlistService.readlists(Utils.getQueryMap(next), callback);
    }

    private void startFetchReadlist() {
        // Runs from the view's message queue after this method returns; the null check covers the
        // view being unbound by then.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(true);
                }
            }
        });

        getReadlists(new Callback<RespReadlists>() {
            @Override
            public void success(RespReadlists respReadlists, Response response) {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(false);
                }

                readlists = respReadlists.getReadlists();
                next = respReadlists.getNext();

                // Switches the loading indicator off when there is no further page and leaves it
                // as it is otherwise.
                if (next == null) {
                    mAdapter.setIsLoadingMore(false);
                }

                mAdapter.reloadData(readlists);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.getMessage() + "");
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }

}
