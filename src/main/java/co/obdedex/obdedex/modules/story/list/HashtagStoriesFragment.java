/*
 * Shows a pageable, pull-to-refresh list of stories for one hashtag and opens a story when a row
 * is tapped. The hashtag comes from newInstance, and it is kept across recreation through the
 * saved-state bundle along with the loaded stories, the next-page value and the lock flag. The
 * first page comes from getHashtagStories, which startFetchStories and the refresh listener call.
 * Later pages come from getMoreHashtagStories when scrolling nears the end, and they are appended
 * to stories. After each answer the adapter is reloaded from stories.
 */
package co.obdedex.obdedex.modules.story.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HashtagStoriesFragment extends BaseFragment
{
    @Inject StoryService storyService;

    @Bind(R.id.swipe_container) SwipeRefreshLayout swipeContainer;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_title) TextView toolbarTitle;
    @Bind(R.id.list_view) ListView listView;

    /**
     * This is the list the adapter shows and that row clicks index into; first-page results
     * replace it and later pages extend it.
     */
    private ArrayList<Story> stories = new ArrayList<>();
    private StoryAdapter mAdapter;
    /**
     * Holds the value from the last response for fetching the following page; null means no
     * further page, which stops the scroll trigger.
     */
    private String next;
    /**
     * True while a next-page request is in flight, so scroll events do not start a second one.
     */
    private boolean locked;
    /**
     * Set only by newInstance or from the saved bundle, so a fragment recreated with the no-arg
     * constructor gets it back only through the bundle.
     */
    private String hashtag;

    private static final String TAG = "HashtagStoriesFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        // State is restored before inflating so that the title and adapter set up below use the
        // saved hashtag and stories.
        if ( savedInstanceState != null ) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("stories");
            stories.clear();
            for ( int i=0; i<parcelables.length; i++ ) {
                stories.add(Parcels.unwrap(parcelables[i]));
            }
            next = savedInstanceState.getString("next");
            locked = savedInstanceState.getBoolean("locked");
            hashtag = savedInstanceState.getString("hashtag");
        }

        View view = inflater.inflate(R.layout.fragment_stories_list, container, false);
        ButterKnife.bind(this, view);

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back_gray, 0);
        // For example, the hashtag "travel" shows as "#travel".
        toolbarTitle.setText("#" + hashtag);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                getHashtagStories(new Callback<RespStories>()
                {
                    @Override
                    public void success(RespStories respStories, Response response) {
                        // Pull-to-refresh replaces the whole list with the first page, dropping
                        // any pages loaded by scrolling.
                        stories = respStories.getStories();
                        next = respStories.getNext();
                        if ( mAdapter != null ) {
                            mAdapter.reloadData(stories);
                        }
                        // ButterKnife.unbind nulls swipeContainer in onDestroyView, so a response
                        // that arrives after that skips the spinner.
                        if ( swipeContainer != null ) {
                            swipeContainer.setRefreshing(false);
                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "" + error.getMessage());
                        if ( swipeContainer != null ) {
                            swipeContainer.setRefreshing(false);
                        }
                    }
                });

          }
        });

        swipeContainer.setColorSchemeResources(R.color.custom_green);
        mAdapter = new StoryAdapter(this.getActivity());
        mAdapter.setIsLoadingMore(false);
        listView.setAdapter(mAdapter);
        listView.setSelector(android.R.color.transparent);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent readStoryIntent = new Intent(HashtagStoriesFragment.this.getActivity(), ReadStoryActivity.class);
                // position indexes stories directly, so the adapter's rows must line up with this
                // list.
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
                // Example: with first visible 25 and 8 visible, lastInScreen is 33. With 40 items,
                // 33 > 30, so being within the last ten rows requests a page when the lock is
                // clear and next is non-null.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if((lastInScreen > 0) && (lastInScreen > (totalItemCount - 10)) && !locked && next != null) {
                    getMoreHashtagStories(next, new Callback<RespStories>()
                    {
                        @Override
                        public void success(RespStories respStories, Response response) {
                            // The new page is appended and the lock cleared, so a later scroll
                            // near the end can fetch again.
                            stories.addAll(respStories.getStories());
                            next = respStories.getNext();
                            locked = false;
                            // Loading-more is switched off when no page follows or when nothing
                            // has been loaded.
                            if ( next == null || stories.size() == 0) {
                                mAdapter.setIsLoadingMore(false);
                            }
                            if ( mAdapter != null) {
                                mAdapter.reloadData(stories);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, "" + error.getMessage());
                            locked = false;
                            if ( mAdapter != null) {
                                mAdapter.setIsLoadingMore(false);
                            }
                        }
                    });
                }
            }
        });

        // A restored fragment fills the adapter from the saved stories instead of fetching, and
        // loading-more stays on only while a further page exists.
        if ( savedInstanceState != null ) {
            if ( next != null ) {
                mAdapter.setIsLoadingMore(true);
            } else {
                mAdapter.setIsLoadingMore(false);
            }
            mAdapter.reloadData(stories);
        } else {
            startFetchStories();
        }

        // Each view creation sends one screen-view hit to the default tracker.
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.tracker_screen_hashtag_stories));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because onResume follows onCreateView, the first page is also requested on every resume,
        // and its answer replaces stories.
        startFetchStories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each story is wrapped with Parcels so the bundle can hold it, and onCreateView unwraps
        // them in the same order.
        Parcelable[] parcelables = new Parcelable[stories.size()];
        for ( int i=0; i<stories.size(); i++ ) {
            parcelables[i] = Parcels.wrap(stories.get(i));
        }
        savedInstanceState.putParcelableArray("stories", parcelables);
        savedInstanceState.putString("hashtag", hashtag);
        savedInstanceState.putString("next", next);
        // A page request in flight answers this instance only, so a restored one starts unlocked.
        savedInstanceState.putBoolean("locked", false);
    }

    private void getHashtagStories(Callback<RespStories> callback) {
        // Requests the "latest" list filtered by hashtag alone, with every other filter argument
        // null.
        storyService.storyList("latest", null, null, null, hashtag, null, null, null, null, null, null, null, null, callback);
    }

    private void getMoreHashtagStories(String more, Callback<RespStories> callback) {
        // The lock is set before the call so that scroll events during the request see it; its
        // answer, success or failure, clears it.
        locked = true;
        // The next value is turned into a query map by Utils.getQueryMap and sent as the request's
        // parameters.
        storyService.storyList(Utils.getQueryMap(more), callback);
    }

    private void startFetchStories() {
        // Loading-more is set before the request and cleared when the first page has no next value
        // or when the request fails.
        mAdapter.setIsLoadingMore(true);
        getHashtagStories(new Callback<RespStories>()
        {
            @Override
            public void success(RespStories respStories, Response response) {
                stories = respStories.getStories();
                next = respStories.getNext();
                if ( next == null ) {
                    mAdapter.setIsLoadingMore(false);
                }
                mAdapter.reloadData(stories);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "" + error.getMessage());
                mAdapter.setIsLoadingMore(false);
                // On failure the adapter is still reloaded, using the stories already held.
                mAdapter.reloadData(stories);
            }
        });
    }

    /**
     * The hashtag is kept in a plain field, and onSaveInstanceState stores it so that recreation
     * keeps it.
     */
    public static HashtagStoriesFragment newInstance(String hashtag) {
        HashtagStoriesFragment f = new HashtagStoriesFragment();
        f.hashtag = hashtag;
        return f;
    }
}
