/*
 * Shows recommended stories in a pull-to-refresh ListView and loads further pages as the user
 * scrolls. A first-page request replaces the stories list and the next cursor. Scrolling near the
 * end requests the page that next names and appends it, and locked keeps that to one page request
 * at a time. The adapter's loading-more flag follows next and turns off once no further page
 * exists. Tapping a row opens the reader for that story's id, and stories, next and locked are
 * kept across recreation in the saved Bundle.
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
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;

import com.squareup.otto.Bus;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommendedFragment extends BaseFragment {
    private static final String TAG = "STORIES FOR YOU";
    private StoryAdapter mAdapter;
    /**
     * Set only while a next-page request is being made, and cleared when it answers, success or
     * failure.
     */
    private boolean locked;

    @Inject
    StoryService storyService;

    @Inject
    Bus eventBus;

    @Bind(R.id.swipe_container) SwipeRefreshLayout swipeContainer;
    @Bind(R.id.list_view) ListView listView;

    private ArrayList<Story> stories = new ArrayList<>();
    /**
     * Cursor for the next page as returned with each response; null means the last page is loaded,
     * which stops scroll loading.
     */
    private String next;

    @Override
    public void onResume() {
        super.onResume();

        // Fetches the first page again on every resume, which replaces whatever list is shown,
        // including one restored from the Bundle.
        startFetchStories();
    }

    @Override
    public void onStart() {
        // Registered only between start and stop, so bus events reach this fragment only while it
        // is started.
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
        // Fills swipeContainer and listView, which every step below dereferences.
        ButterKnife.bind(this, view);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStoriesForYou(new Callback<RespStories>() {
                    @Override
                    public void success(RespStories respStories, Response response) {
                        // A refresh replaces the list object instead of appending to it, which
                        // drops any pages that were loaded by scrolling.
                        stories = respStories.getStories();
                        next = respStories.getNext();
                        if (mAdapter != null) mAdapter.reloadData(stories);
                        if (swipeContainer != null) swipeContainer.setRefreshing(false);
                        if (next == null) mAdapter.setIsLoadingMore(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "" + error.getMessage());
                        if (swipeContainer != null) swipeContainer.setRefreshing(false);
                    }
                });
            }
        });
        swipeContainer.setColorSchemeResources(R.color.custom_green);

        mAdapter = new StoryAdapter(getActivity());
        // Starts off and is switched on only by a scroll with a known next page, or by restoring
        // state that has one.
        mAdapter.setIsLoadingMore(false);
        mAdapter.allowSkipStory();
        listView.setAdapter(mAdapter);
        listView.setSelector( android.R.color.transparent );
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent readStoryIntent = new Intent(getActivity(), ReadStoryActivity.class);
                // The click position indexes stories directly, and each change to stories shown
                // here is followed by reloadData with that same list.
                readStoryIntent.putExtra("storyId", stories.get(position).getId());
                startActivityForResult(readStoryIntent, RequestCode.ReadStory);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page when fewer than 10 items remain below the visible area.
                if (firstVisibleItem + visibleItemCount > 0 && firstVisibleItem + visibleItemCount > totalItemCount - 10
                        && !locked && next != null) {
                    // getMoreStoriesForYou sets locked at once, so later scroll events do nothing
                    // until a callback clears it.
                    mAdapter.setIsLoadingMore(true);
                    getMoreStoriesForYou(next, new Callback<RespStories>() {
                        @Override
                        public void success(RespStories respStories, Response response) {
                            // Appends to the list already shown, so earlier positions keep their
                            // stories.
                            stories.addAll(respStories.getStories());
                            next = respStories.getNext();
                            locked = false;
                            if (next == null && mAdapter != null) mAdapter.setIsLoadingMore(false);
                            mAdapter.reloadData(stories);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, "" + error.getMessage());
                            locked = false;
                            // next is left unchanged on failure, so scrolling near the end again
                            // retries the same page.
                            mAdapter.setIsLoadingMore(false);
                        }
                    });
                }
            }
        });

        if (savedInstanceState != null) {
            // Restore the saved stories and paging state.
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("stories");
            // Cleared first so the restored stories are not added after any this instance already
            // holds.
            stories.clear();
            for (int i = 0; i < parcelables.length; i++) {
                stories.add(Parcels.unwrap(parcelables[i]));
            }
            next = savedInstanceState.getString("next");
            locked = savedInstanceState.getBoolean("locked");
            if (next != null) {
                mAdapter.setIsLoadingMore(true);
            } else {
                mAdapter.setIsLoadingMore(false);
            }
            mAdapter.reloadData(stories);
            // The spinner shows over the restored list until the first-page fetch started in
            // onResume answers.
            swipeContainer.setRefreshing(true);

        } else {
            startFetchStories();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Parcelable[] parcelables = new Parcelable[stories.size()];
        // Each Story is wrapped with Parceler so it can go into the Bundle, and onCreateView
        // unwraps them in the same order.
        for (int i = 0; i < stories.size(); i++)
            parcelables[i] = Parcels.wrap(stories.get(i));
        savedInstanceState.putParcelableArray("stories", parcelables);
        savedInstanceState.putString("next", next);
        // A page request in flight answers this instance only, so a restored one starts unlocked.
        savedInstanceState.putBoolean("locked", false);
    }

    private void getStoriesForYou(Callback<RespStories> callback) {
        // Only the list type is set; every other filter argument is null.
        storyService.storyList("recommended", null, null, null, null,
                null, null, null, null, null, null, null, null, callback);
    }

    private void getMoreStoriesForYou(String next, Callback<RespStories> callback) {
        locked = true;
        if (next != null) {
            // Turns the next cursor into query parameters for the page request; the scroll
            // listener only calls this when next is non-null.
            storyService.storyList(Utils.getQueryMap(next), callback);
        }
    }

    private void startFetchStories() {
        // Posted to the view's queue so setRefreshing runs once the layout is ready; the null
        // check covers the views being unbound before the runnable runs.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(true);
                }
            }
        });

        getStoriesForYou(new Callback<RespStories>() {
            @Override
            public void success(RespStories respStories, Response response) {
                if (swipeContainer != null) swipeContainer.setRefreshing(false);
                // Replaces both the list and the cursor, so scroll paging starts over from the
                // first page.
                stories = respStories.getStories();
                next = respStories.getNext();
                if (next == null) mAdapter.setIsLoadingMore(false);
                mAdapter.reloadData(stories);
            }

            @Override
            public void failure(RetrofitError error) {
                if (swipeContainer != null) swipeContainer.setRefreshing(false);
                Log.e(TAG, "" + error.getMessage());
            }
        });
    }
}
