/*
 * Shows the "staffpicks" story list in a list view that has a fake header row and pull-to-refresh.
 * A first-page request replaces the list and its next-page string. Scrolling near the end fetches
 * and appends the next page, with `locked` allowing one such request at a time. Each scroll also
 * posts a ScrollEvent with the scroll change and header offset on the bus. ViewPagerChangeEvents
 * are received only between onStart and onStop and realign the list. The list and next-page string
 * survive recreation through the saved-instance bundle.
 */
package co.obdedex.obdedex.modules.story.list;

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
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.response.RespStories;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.middleware.bus.ScrollEvent;
import co.obdedex.obdedex.middleware.bus.ViewPagerChangeEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HighlightStoriesFragment extends BaseFragment {
    private static final String TAG = "HIGHLIGHTS";
    /**
     * List position p shows stories.get(p - 1), because the header takes position 0.
     */
    private ArrayList<Story> stories = new ArrayList<Story>();
    @Inject
    StoryService storyService;
    private StoryAdapter mAdapter;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.list_view)
    ListView listView;
    @Inject
    Bus eventBus;
    /**
     * Next-page query string from the last response; null means no further page, which stops
     * paging.
     */
    private String next;
    /**
     * Set by getMoreHighlightStories and cleared in that request's callbacks.
     */
    private boolean locked;
    /**
     * Last estimated scroll offset, kept so each scroll callback can post only the change.
     */
    private int lastScrollPosition = 0;

    @Override
    public void onStart() {
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHighlightStories(new Callback<RespStories>() {
                    @Override
                    public void success(RespStories respStories, Response response) {
                        // A refresh replaces the whole list with the first page, dropping any
                        // appended pages.
                        stories = respStories.getStories();
                        next = respStories.getNext();
                        if (mAdapter != null) {
                            mAdapter.reloadData(stories);
                        }
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("HIGHLIGHTS", "" + error.getMessage());
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }
                });
            }
        });

        final float scale = getResources().getDisplayMetrics().density;
        // For example, a density of 2.0 gives (int)(102 + 0.5) = 102 pixels.
        int PADDING_PROGRESS = (int) (51 * scale + 0.5f);
        swipeContainer.setColorSchemeResources(R.color.custom_green);
        // Sets the refresh spinner's end offset to PADDING_PROGRESS pixels.
        swipeContainer.setProgressViewOffset(false, 0, PADDING_PROGRESS);

        mAdapter = new StoryAdapter(getActivity());
        mAdapter.setIsLoadingMore(false);

        View actionBarFakeHeader = inflater.inflate(R.layout.item_fake_header_highlight, listView, false);
        // Passing false makes the header unselectable and unclickable, and it shifts every story
        // down one position.
        listView.addHeaderView(actionBarFakeHeader, null, false);
        listView.setAdapter(mAdapter);
        listView.setSelector(android.R.color.transparent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header. Position 3 opens stories.get(2), and positions past
                // the list are ignored.
                if (position > 0 && position -1 < stories.size()) {
                    Intent readStoryIntent = new Intent(getActivity(), ReadStoryActivity.class);
                    readStoryIntent.putExtra("storyId", stories.get(position - 1).getId());
                    startActivityForResult(readStoryIntent, RequestCode.ReadStory);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the end of the list comes near
                if (firstVisibleItem + visibleItemCount > 0 && firstVisibleItem + visibleItemCount > totalItemCount - 10) {
                    // With firstVisibleItem 15, visibleItemCount 8 and totalItemCount 30, the sum
                    // is 23 and the threshold is 20, so the test passes. Loading is then skipped
                    // while a page request is pending or when there is no next page.
                    if (!locked && next != null) {
                        mAdapter.setIsLoadingMore(true);
                        getMoreHighlightStories(next, new Callback<RespStories>() {
                            @Override
                            public void success(RespStories respStories, Response response) {
                                stories.addAll(respStories.getStories());
                                next = respStories.getNext();
                                // The lock is released when the page request answers, here or
                                // in failure below.
                                locked = false;
                                // The loading-more state is turned off once there is no next page
                                // or nothing is loaded.
                                if (next == null || stories.size() == 0) {
                                    mAdapter.setIsLoadingMore(false);
                                }
                                if (mAdapter != null) {
                                    mAdapter.reloadData(stories);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e("HIGHLIGHTS", "" + error.getMessage());
                                locked = false;
                                if (mAdapter != null) {
                                    mAdapter.setIsLoadingMore(false);
                                }
                            }
                        });
                    }
                }
                View firstChild = listView.getChildAt(0);
                if (firstChild != null) {
                    // The offset is estimated from the first child's height for every row. With
                    // first visible position 2, height 100 and top -30, the offset is 30 + 200 =
                    // 230.
                    int scrolly = -firstChild.getTop() + listView.getFirstVisiblePosition()
                            * firstChild.getHeight();
                    // The change is positive when the content moves up and negative when it moves
                    // down.
                    int diffScrollPosition = scrolly - lastScrollPosition;
                    lastScrollPosition = scrolly;

                    // header offset is only known while the first row is visible
                    int headerOffset = listView.getFirstVisiblePosition() == 0
                            ? -firstChild.getTop()
                            : -1;
                    eventBus.post(new ScrollEvent(diffScrollPosition, headerOffset));
                }
            }
        });

        if (savedInstanceState != null) {
            // Rebuilds the list from the Parceler-wrapped array that onSaveInstanceState wrote.
            Parcelable parcelable[] = savedInstanceState.getParcelableArray("stories");
            stories.clear();
            for (int i = 0; i < parcelable.length; i++) {
                stories.add(Parcels.unwrap(parcelable[i]));
            }
            next = savedInstanceState.getString("next");
            locked = savedInstanceState.getBoolean("locked");
            // The loading-more state is on only when there is a next page to fetch.
            if (next == null) {
                mAdapter.setIsLoadingMore(false);
            } else {
                mAdapter.setIsLoadingMore(true);
            }
            mAdapter.reloadData(stories);
        } else {
            // Without saved state the first page is fetched here. onResume also calls
            // startFetchStories on every resume.
            startFetchStories();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startFetchStories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why the callbacks check swipeContainer for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each Story is wrapped with Parcels.wrap so the list fits in the bundle as a Parcelable
        // array.
        Parcelable[] parcelable = new Parcelable[stories.size()];
        for (int i = 0; i < stories.size(); i++) {
            Story story = stories.get(i);
            parcelable[i] = Parcels.wrap(story);
        }
        savedInstanceState.putParcelableArray("stories", parcelable);
        savedInstanceState.putString("next", next);
        // A page request in flight answers this instance only, so a restored one starts unlocked.
        savedInstanceState.putBoolean("locked", false);
    }

    @Subscribe
    public void onPagerChange(ViewPagerChangeEvent event) {
        // This value is used as a negative top offset for row 0.
        int headerPosition = event.getScrollPosition();
        View firstChild = listView.getChildAt(0);
        if (firstChild != null) {
            int scrolly = -firstChild.getTop() + listView.getFirstVisiblePosition()
                    * firstChild.getHeight();
            // For a value of -120 and an offset of 40, 40 < 120, so row 0 is placed 120 pixels
            // above the list top.
            if(scrolly < -headerPosition) {
                listView.setSelectionFromTop(0, headerPosition);
            }
        }

    }

    private void getHighlightStories(Callback<RespStories> callback) {
        // The first-page request sends "staffpicks" with every other parameter null.
        storyService.storyList("staffpicks", null, null, null, null, null, null, null, null, null, null, null, null, callback);
    }

    private void getMoreHighlightStories(String next, Callback<RespStories> callback) {
        // The lock is taken before the request goes out.
        this.locked = true;
        // The next string is turned into a query-parameter map, and that map becomes the whole
        // request.
        Map<String, String> optional = Utils.getQueryMap(next);
        storyService.storyList(optional, callback);
    }

    private void startFetchStories() {
        // Posting queues setRefreshing(true) on the view's message queue instead of calling it
        // directly. The null check covers an unbind that happens before the queued call runs.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(true);
                }
            }
        });

        getHighlightStories(new Callback<RespStories>() {
            @Override
            public void success(RespStories respStories, Response response) {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(false);
                }
                stories = respStories.getStories();
                next = respStories.getNext();
                // When there is no next page, loading-more is switched off. Otherwise the
                // adapter's current setting is left as it is.
                if (next == null) {
                    mAdapter.setIsLoadingMore(false);
                }
                mAdapter.reloadData(stories);
            }

            @Override
            public void failure(RetrofitError error) {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(false);
                }
                Log.e("HIGHLIGHTS", "" + error.getMessage());
            }
        });
    }

}
