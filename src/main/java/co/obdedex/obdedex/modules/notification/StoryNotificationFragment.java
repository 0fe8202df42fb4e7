/*
 * Loads story notifications from NotificationService into a list shown through
 * NotificationAdapter. The list is replaced on first load, on pull-to-refresh and on a list-update
 * bus event, and later pages are appended as the user scrolls near its end. Each page answer sets
 * next, the link to the following page, and the adapter's loading-more flag. Injection happens
 * before any listener is set, and bus events arrive only between onStart and onStop.
 */
package co.obdedex.obdedex.modules.notification;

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
import co.obdedex.obdedex.api.model.Notification;
import co.obdedex.obdedex.api.model.NotificationCount;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.model.response.RespNotifications;
import co.obdedex.obdedex.api.service.NotificationService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.notification.NotificationCountUpdateEvent;
import co.obdedex.obdedex.middleware.bus.notification.NotificationListNeedsUpdateEvent;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists story notifications with pull-to-refresh and paging. The list, the next-page link and the
 * paging lock, saved unlocked, are kept across recreation through the saved-instance bundle.
 */
public class StoryNotificationFragment extends BaseNotificationFragment {

    /**
     * Log tag for every failed request in this fragment.
     */
    private static final String TAG = "NEW STORIES";

    @Inject
    NotificationService notificationService;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.list_view)
    ListView listView;

    /**
     * Created in onCreateView, before onStart registers for bus events, so the count handler finds
     * it set.
     */
    private NotificationAdapter mAdapter;
    /**
     * Row i of the list maps to element i here. A reload swaps in the response's list, and later
     * pages are appended to whichever list is current.
     */
    private List<Notification> storyNotifications = new ArrayList<Notification>();
    /**
     * Link to the next page. null stops paging in onScroll, and null or empty turns the adapter's
     * loading-more flag off.
     */
    private String next;
    /**
     * True while a next-page request is in flight, so the many onScroll calls near the end start
     * only one request. It is cleared when that request answers.
     */
    private boolean locked;

    /**
     * Injection must come first, because the listeners set below and the initial load all call
     * notificationService.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);

        View v = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, v);

        // A refresh replaces the whole list with the first page and drops any pages loaded before
        // it.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStoryNotifications(new Callback<RespNotifications>() {
                    @Override
                    public void success(RespNotifications respNotifications, Response response) {
                        storyNotifications = respNotifications.getNotifications();
                        next = respNotifications.getNext();
                        mAdapter.setIsLoadingMore((next != null && !next.isEmpty()));
                        mAdapter.reloadData(storyNotifications);
                        // ButterKnife.unbind in onDestroyView nulls swipeContainer, and an answer
                        // can arrive after that, so the spinner is stopped only when the view
                        // still exists.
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

                // Runs as soon as the request is sent, without waiting for its answer.
                updateNotificationsCount();
            }
        });

        swipeContainer.setColorSchemeResources(R.color.custom_green);

        mAdapter = new NotificationAdapter(getActivity());
        listView.setAdapter(mAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 35 and visibleItemCount 8 give 43. With 50 rows 43 >
                // 40 and a page is requested; with 60 rows 43 > 50 fails and nothing happens.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // load the next page when the list is near its end
                if ((lastInScreen > 0) && (lastInScreen > (totalItemCount - 10))) {
                    // onScroll fires many times near the end. locked, set in getMoreNotifications,
                    // lets only one page request run.
                    if (!locked && next != null) {
                        getMoreNotifications(next, new Callback<RespNotifications>() {
                            @Override
                            public void success(RespNotifications respNotifications, Response response) {

                                // The whole list, old rows plus the new page, goes back to the
                                // adapter.
                                storyNotifications.addAll(respNotifications.getNotifications());
                                next = respNotifications.getNext();
                                locked = false;
                                mAdapter.setIsLoadingMore((next != null && !next.isEmpty()));
                                mAdapter.reloadData(storyNotifications);

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e(TAG, error.getMessage() + "");
                                // Unlocking on failure lets the next scroll near the end try that
                                // page again.
                                locked = false;
                            }
                        });
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Sent on every item click, before the action. A success answer is ignored.
                notificationService.clearNotifications(new Callback<RespMessage>() {
                    @Override
                    public void success(RespMessage respMessage, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, error.getMessage() + "");
                    }
                });

                // Positions with no matching notification run no action.
                if (i < storyNotifications.size())
                    performNotificationAction(storyNotifications.get(i));
            }
        });

        // Restoring rebuilds the list from the bundle instead of calling the service, keeping the
        // rows and the next link the user had.
        if (savedInstanceState != null) {

            Parcelable[] parcelables = savedInstanceState.getParcelableArray("storyNotifications");

            storyNotifications.clear();

            for (int j = 0; j < parcelables.length; j++) {
                // Each entry was wrapped with Parcels.wrap in onSaveInstanceState, and is
                // unwrapped back into a Notification here.
                storyNotifications.add(Parcels.unwrap(parcelables[j]));
            }

            next = savedInstanceState.getString("next");
            locked = savedInstanceState.getBoolean("locked");

            mAdapter.reloadData(storyNotifications);

        } else {
            // No saved state, so the first page is fetched. On failure the list stays empty.
            getStoryNotifications(new Callback<RespNotifications>() {
                @Override
                public void success(RespNotifications respNotifications, Response response) {
                    storyNotifications = respNotifications.getNotifications();
                    next = respNotifications.getNext();
                    mAdapter.setIsLoadingMore((next != null && !next.isEmpty()));
                    mAdapter.reloadData(storyNotifications);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, error.getMessage() + "");
                }
            });
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why the callbacks above check swipeContainer for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the bus handlers below from running
        // while the fragment is stopped.
        eventBus.register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The array has one slot per notification, in list order, so restore gives the same row
        // positions.
        Parcelable[] parcelables = new Parcelable[storyNotifications.size()];

        for (int i = 0; i < storyNotifications.size(); i++) {
            parcelables[i] = Parcels.wrap(storyNotifications.get(i));
        }

        outState.putParcelableArray("storyNotifications", parcelables);
        outState.putString("next", next);
        // A page request in flight answers this instance only, so a restored one starts unlocked.
        outState.putBoolean("locked", false);

    }

    /**
     * Reloads the first page when the bus reports that the list needs an update. mAdapter is
     * checked because the event can come when the view no longer exists.
     */
    @Subscribe
    public void onNotificationTabSelected(NotificationListNeedsUpdateEvent event) {
        getStoryNotifications(new Callback<RespNotifications>() {
            @Override
            public void success(RespNotifications respNotifications, Response response) {
                storyNotifications = respNotifications.getNotifications();
                next = respNotifications.getNext();

                if (mAdapter != null) {
                    mAdapter.reloadData(storyNotifications);
                }

                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(false);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.getMessage() + "");
            }
        });

    }

    @Subscribe
    public void onNotificationCountUpdateEvent(NotificationCountUpdateEvent event) {
        // Only the story count of the event goes to the adapter as its unread count.
        NotificationCount noficationCount = event.getNoficationCount();
        mAdapter.setUnreadCount(noficationCount.getStoryCount());
    }

    private void getStoryNotifications(retrofit.Callback<RespNotifications> callback) {
        // Asks for notifications of type story. The two nulls leave the other request arguments
        // unset.
        notificationService.allNotifications("story", null, null, callback);
    }

    private void getMoreNotifications(String url, retrofit.Callback<RespNotifications> callback) {
        // Set before the url check, so the lock is on even when no request is sent.
        locked = true;

        if (url != null) {

            // The next link is broken into query parameters by Utils.getQueryMap, and the service
            // is called with that map.
            Map<String, String> params = Utils.getQueryMap(url);
            notificationService.allNotifications(params, callback);
        }

    }
}
