/*
 * Shows a paged list of stories from one of four feeds, with pull-to-refresh and loading of
 * further pages as the user scrolls near the end. The feed choice arrives as a FeedEvent on the
 * Otto bus while the fragment is started, and the fragment's own producer supplies the feed
 * selected in MainActivity. Each first-page loader clears next, requests page one, and keeps the
 * reply only if feedType still names its feed. Scrolling then fetches the page at next and appends
 * it. The fields feedType, stories, next and locked are shared by all these callbacks, and the
 * first three are kept across recreation through the instance state.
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
import co.obdedex.obdedex.middleware.bus.tab.BookmarkFlagEvent;
import co.obdedex.obdedex.middleware.bus.tab.FeedEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedFragment extends BaseFragment {
    public static final String TAG = "FeedFragment";

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    @Bind(R.id.list_view)
    ListView listView;

    private StoryAdapter mAdapter;

    @Inject
    StoryService storyService;

    @Inject
    Bus eventBus;

    /**
     * A change of feed, or a forced event, empties the list at once and loads the first page of
     * the new feed. An event for the current feed that is not forced is ignored, so the producer's
     * event on registration does not reload a list that is already shown.
     */
    @Subscribe
    public void onFeedEvent(FeedEvent event) {
        Log.d("FeedEvent", "FeedEvent " + event.getFeedType());
        if (feedType != event.getFeedType() || event.isForced()) {
            if (event.isForced()) {
                eventBus.post(new BookmarkFlagEvent(false));
            }
            // feedType is set before the loader runs so its success check matches this feed; a
            // reply still pending for the previous feed fails that check and is dropped.
            feedType = event.getFeedType();
            // Emptying the list and notifying the adapter clears the old rows before the new
            // request answers.
            stories.clear();
            mAdapter.notifyDataSetChanged();
            switch (event.getFeedType()) {
                case FeedEvent.LatestStories:
                    getLatestStories();
                    break;
                case FeedEvent.OnlyFollowing:
                    getOnlyFollowing();
                    break;
                case FeedEvent.MostPopular:
                    getMostPopular();
                    break;
                case FeedEvent.Bookmark:
                    getBookmark();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Otto calls this when the fragment registers, so onFeedEvent receives the feed chosen in
     * MainActivity. If the fragment is not attached, it falls back to the latest feed; the event
     * is never forced.
     */
    @Produce
    public FeedEvent latestFeedEvent() {
        Log.d("FeedFragment", "FeedFragment Produce ");
        MainActivity activity = (MainActivity)getActivity();
        if (activity != null) {
            Log.d("FeedFragment", "FeedFragment Produce " + activity.getSelectedFeedIndex());
            return new FeedEvent(activity.getSelectedFeedIndex(), false);
        }
        return new FeedEvent(FeedEvent.LatestStories, false);
    }

    /**
     * feedType, stories and next are saved and restored together in the instance state; locked is
     * saved as false, since a page request never outlives this instance.
     */
    private int feedType = FeedEvent.LatestStories;
    /**
     * The list the adapter shows: a first-page reply replaces the reference, and a later page is
     * appended to it.
     */
    private ArrayList<Story> stories = new ArrayList<>();
    /**
     * Set by getMoreStories while a page request is in flight so scrolling does not send it twice;
     * its answer, success or failure, clears it.
     */
    private boolean locked;
    /**
     * Link to the next page from the last reply. It is null while a first page is pending or when
     * no further page exists, and scrolling loads more only while it is set.
     */
    private String next;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Registering triggers the producer, which delivers a FeedEvent to onFeedEvent right away;
        // mAdapter already exists then, because onCreateView runs before onStart.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // After this the fragment gets no bus events while stopped, but network callbacks that are
        // already pending can still arrive.
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        // Restores the list from the wrapped Parcels under the same keys that onSaveInstanceState
        // writes; the restored locked is always false.
        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("stories");
            if (parcelables != null) {
                stories.clear();
                for (int i = 0; i < parcelables.length; i++) {
                    stories.add(Parcels.unwrap(parcelables[i]));
                }
            }
            next = savedInstanceState.getString("next");
            locked = savedInstanceState.getBoolean("locked");
            feedType = savedInstanceState.getInt("feedType");
        }

        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Fills swipeContainer and listView; every listener setup below needs them.
        ButterKnife.bind(this, view);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the first page of the current feed; a feedType outside
                // the four cases sends no request.
                switch (feedType) {
                    case FeedEvent.LatestStories:
                        getLatestStories();
                        break;
                    case FeedEvent.OnlyFollowing:
                        getOnlyFollowing();
                        break;
                    case FeedEvent.MostPopular:
                        getMostPopular();
                        break;
                    case FeedEvent.Bookmark:
                        getBookmark();
                        break;
                    default:
                        break;
                }
            }
        });

        swipeContainer.setColorSchemeResources(R.color.custom_green);

        mAdapter = new StoryAdapter(getActivity());

        listView.setAdapter(mAdapter);
        listView.setSelector(android.R.color.transparent);
        mAdapter.hideCover();

        // listview item listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // A click at a position outside stories is logged to Crashlytics instead of
                // indexing past the list.
                if (pos < stories.size()) {
                    Intent readStoryIntent = new Intent(getActivity(), ReadStoryActivity.class);
                    readStoryIntent.putExtra("storyId", stories.get(pos).getId());
                    startActivityForResult(readStoryIntent, RequestCode.ReadStory);
                } else {
                    Crashlytics.log("FeedFragment IndexOutOfBound " + pos + " from size " + stories.size());
                }
            }
        });

        // load the next page when the list nears its end
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 35 plus visibleItemCount 6 gives 41, and 41 > 50 - 10,
                // so with 50 rows the next page is requested. The lastInScreen > 0 test skips
                // calls made before any row is visible.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen > 0) && (lastInScreen > (totalItemCount - 10))) {
                    // onScroll fires many times per gesture; locked stops a second request for the
                    // same page, and a null next means there is no page to fetch.
                    if (!locked) {
                        if (next != null) {
                            // The link is captured so the reply can be matched against next when
                            // it arrives.
                            final String requested = next;
                            mAdapter.setIsLoadingMore(true);
                            getMoreStories(next, new Callback<RespStories>() {
                                @Override
                                public void success(RespStories respStories, Response response) {
                                    // A first-page load since the request (another feed or a
                                    // refresh) set next anew: this page belongs to the old list.
                                    if (!requested.equals(next)) {
                                        locked = false;
                                        return;
                                    }
                                    mAdapter.setIsLoadingMore(false);
                                    // Example: 20 stories plus a page of 20 gives 40, and next
                                    // moves to the link given in this reply.
                                    stories.addAll(respStories.getStories());
                                    next = respStories.getNext();
                                    locked = false;

                                    if (next == null) {
                                        mAdapter.setIsLoadingMore(false);
                                    }
                                    if (mAdapter != null) {
                                        mAdapter.reloadData(stories);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // A failure only turns off the loading row and unlocks; next
                                    // keeps the same link, so the next scroll near the end tries
                                    // that page again.
                                    if (mAdapter != null) {
                                        mAdapter.setIsLoadingMore(false);
                                    }
                                    locked = false;
                                    Log.e(TAG, error.getMessage() + "");
                                }
                            });
                        }
                    }
                }
            }
        });


        // A restored list is shown at once, with the loading row only if a further page exists.
        if (savedInstanceState != null) {
            if (next != null) {
                mAdapter.setIsLoadingMore(true);
            } else {
                mAdapter.setIsLoadingMore(false);
            }
            mAdapter.reloadData(stories);
        }
        // Always fetches the latest feed on view creation, even after restore, whatever feedType
        // was saved; unless another feed is chosen already (a link on a cold start): the
        // producer's event loads that one, and two first pages would race.
        if (((MainActivity) getActivity()).getSelectedFeedIndex() == FeedEvent.LatestStories) {
            getLatestStories();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the state here
        Parcelable[] parcelables = new Parcelable[stories.size()];
        // Each Story is wrapped by Parceler so the array fits in the Bundle; onCreateView unwraps
        // them in the same order.
        for (int i = 0; i < stories.size(); i++) {
            parcelables[i] = Parcels.wrap(stories.get(i));
        }
        outState.putParcelableArray("stories", parcelables);
        outState.putInt("feedType", feedType);
        outState.putString("next", next);
        // A request in flight answers this instance only, so a restored one starts unlocked.
        outState.putBoolean("locked", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets swipeContainer and listView to null, which is why the callbacks and
        // posted Runnables check swipeContainer before using it: a reply can arrive after the view
        // is gone.
        ButterKnife.unbind(this);
    }

    private void getLatestStories() {
        // The spinner is started through the view's message queue rather than directly; the
        // Runnable rechecks for null because the view may be unbound by the time it runs.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(true);
                }
            }
        });
        // Clearing next stops scroll paging until page one arrives. It also makes a page reply
        // that is still pending see that its link no longer matches, so it is discarded.
        next = null;
        // Only the feed name and the callback are passed; every other argument is left null.
        storyService.storyList("latest", null, null, null, null, null, null, null, null, null, null, null, null,
                new Callback<RespStories>() {
                    @Override
                    public void success(RespStories respStories, Response response) {
                        // The reply of a feed that is no longer chosen is dropped.
                        if (feedType != FeedEvent.LatestStories) {
                            return;
                        }
                        // The reply's list becomes the shown list, replacing whatever was there,
                        // including rows restored from the instance state.
                        stories = respStories.getStories();
                        next = respStories.getNext();
                        if (next == null) {
                            mAdapter.setIsLoadingMore(false);
                        }
                        if (mAdapter != null) {
                            mAdapter.reloadData(stories);
                        }
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the list stays as it was, possibly empty after a feed switch.
                        // next stays null, so paging stays off until a refresh succeeds.
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                        Log.e(TAG, error.getMessage() + "");
                    }
                });
    }

    private void getOnlyFollowing() {
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(true);
                }
            }
        });
        next = null;
        // Same request as the latest feed, except that the sixth argument is true.
        storyService.storyList("latest", null, null, null, null, true, null, null, null, null, null, null, null,
                new Callback<RespStories>() {
                    @Override
                    public void success(RespStories respStories, Response response) {
                        // The reply of a feed that is no longer chosen is dropped.
                        if (feedType != FeedEvent.OnlyFollowing) {
                            return;
                        }
                        stories = respStories.getStories();
                        next = respStories.getNext();
                        if (next == null) {
                            mAdapter.setIsLoadingMore(false);
                        }
                        if (mAdapter != null) {
                            mAdapter.reloadData(stories);
                        }
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                        Log.e(TAG, error.getMessage() + "");
                    }
                });
    }

    private void getMostPopular() {
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(true);
                }
            }
        });
        next = null;
        // Asks for the "popular" feed, with 7 in the ninth argument; the reply is handled as for
        // the other feeds.
        storyService.storyList("popular", null, null, null, null, null, null, null, 7, null, null, null, null,
                new Callback<RespStories>() {
                    @Override
                    public void success(RespStories respStories, Response response) {
                        // The reply of a feed that is no longer chosen is dropped.
                        if (feedType != FeedEvent.MostPopular) {
                            return;
                        }
                        stories = respStories.getStories();
                        next = respStories.getNext();
                        if (next == null) {
                            mAdapter.setIsLoadingMore(false);
                        }
                        if (mAdapter != null) {
                            mAdapter.reloadData(stories);
                        }
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                        Log.e(TAG, error.getMessage() + "");
                    }
                });
    }

    /**
     * Loads the bookmark feed in the same way as the other loaders, but unlike them this method is
     * public.
     */
    public void getBookmark() {
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(true);
                }
            }
        });
        next = null;
        storyService.storyList("bookmark", null, null, null, null, null, null, null, null, null, null, null, null,
                new Callback<RespStories>() {
                    @Override
                    public void success(RespStories respStories, Response response) {
                        // The reply of a feed that is no longer chosen is dropped.
                        if (feedType != FeedEvent.Bookmark) {
                            return;
                        }
                        stories = respStories.getStories();
                        next = respStories.getNext();
                        if (next == null) {
                            mAdapter.setIsLoadingMore(false);
                        }
                        if (mAdapter != null) {
                            mAdapter.reloadData(stories);
                        }
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                        Log.e(TAG, error.getMessage() + "");
                    }
                });
    }

    /**
     * The parameter shadows the field. The lock is set before the request is sent, and the
     * callback clears it on success or failure. The link is turned into query values by
     * Utils.getQueryMap, and the request is sent with them.
     */
    private void getMoreStories(String next, Callback<RespStories> callback) {
        locked = true;
        if (next != null) {
            storyService.storyList(Utils.getQueryMap(next), callback);
        }
    }

}
