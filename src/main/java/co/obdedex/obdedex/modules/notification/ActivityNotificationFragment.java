/*
 * Shows activity notifications in a pull-to-refresh list that pages as the user scrolls. The first
 * page comes either from allNotifications with type "activity" or from the saved instance state.
 * The server's next link is kept in next and followed by getMoreNotifications when scrolling nears
 * the end, while locked keeps page requests from piling up. A pull and a
 * NotificationListNeedsUpdateEvent both reload page one, and count events from the Otto bus pass
 * the unread activity count to the adapter. The fragment listens to the bus only between onStart
 * and onStop. Tapping a row sends a clear request and opens the matching story or profile.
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

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityNotificationFragment extends BaseNotificationFragment {

    private static final String TAG = "NEW STORIES";
    private NotificationAdapter mAdapter;
    /**
     * On a full reload this field is replaced by the list from the response, not cleared; later
     * pages are appended to it in place.
     */
    private List<Notification> activityNotifications = new ArrayList<>();

    /**
     * Link to the next page as the server returned it. A null or empty value means no further
     * page.
     */
    private String next;
    /**
     * Set when a page request starts and cleared when it answers, so scroll events that fire many
     * times near the end do not start duplicate requests.
     */
    private boolean locked;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.list_view)
    ListView listView;

    @Inject
    NotificationService notificationService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication)getActivity().getApplication()).inject(this, ModuleType.Fragment);

        View v = inflater.inflate(R.layout.fragment_listview, container, false);
        // Binding has to happen here, before swipeContainer and listView are used below; until
        // then both fields are null.
        ButterKnife.bind(this, v);
        
        // A pull reloads the first page and also refetches the unread counts. The counts come back
        // to this fragment through the bus, in onNotificationCountUpdateEvent.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivityNotifications(new Callback<RespNotifications>() {
                    @Override
                    public void success(RespNotifications respNotifications, Response response) {

                        activityNotifications = respNotifications.getNotifications();
                        next = respNotifications.getNext();
                        mAdapter.reloadData(activityNotifications);
                        // With no further page, the adapter's loading-more state is switched off.
                        if (next == null || next.isEmpty()) {
                            mAdapter.setIsLoadingMore(false);
                        }
                        // The response may arrive after onDestroyView has unbound the views, so
                        // the null check guards the spinner reset.
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "" + error.getMessage());
                        if (swipeContainer != null) {
                            swipeContainer.setRefreshing(false);
                        }
                    }
                });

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
                // Example: with firstVisibleItem 40 and visibleItemCount 10 out of 55 rows,
                // lastInScreen is 50, which is more than 55 - 10 = 45, so a page is requested.
                // With 100 rows it would not be. An empty list gives 0 and never triggers.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Load the next page when the user gets close to the end of the list
                if (lastInScreen > 0 && lastInScreen > totalItemCount - 10) {
                    // getMoreNotifications raises locked before the call goes out, so later scroll
                    // events skip this block until a callback lowers it.
                    if (!locked && next != null) {
                        mAdapter.setIsLoadingMore(true);
                        getMoreNotifications(next, new Callback<RespNotifications>() {
                            @Override
                            public void success(RespNotifications respNotifications, Response response) {
                                // The page is appended to the current list in place, and the whole
                                // list is then passed to the adapter again.
                                activityNotifications.addAll(respNotifications.getNotifications());
                                next = respNotifications.getNext();
                                locked = false;
                                if (next == null || next.isEmpty()) {
                                    mAdapter.setIsLoadingMore(false);
                                }
                                mAdapter.reloadData(activityNotifications);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e(TAG, "" + error.getMessage());
                                // Lowering the lock on failure lets the next scroll near the end
                                // retry the same next link.
                                locked = false;
                            }
                        });
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // Each tap sends a clear request whichever row was tapped; only a failure is acted
                // on, by logging it.
                notificationService.clearNotifications(new Callback<RespMessage>() {
                    @Override
                    public void success(RespMessage respMessage, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "" + error.getMessage());

                    }
                });


                // Positions at or beyond the list size are ignored, so a tap never reads past the
                // data.
                if (position < activityNotifications.size()) {
                    performNotificationAction(activityNotifications.get(position));
                }
            }
        });

        // On recreation, the saved list, next link and lock are restored instead of fetched, so
        // the list shows again without a network call. The keys must match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("activityNotifications");

            activityNotifications.clear();
            for (int i = 0; i< parcelables.length; i++) {
                activityNotifications.add(Parcels.unwrap(parcelables[i]));
            }

            next = savedInstanceState.getString("next");
            locked = savedInstanceState.getBoolean("locked");

            mAdapter.reloadData(activityNotifications);
        } else {
            // With no saved state, the first page is fetched.
            getActivityNotifications(new Callback<RespNotifications>() {
                @Override
                public void success(RespNotifications respNotifications, Response response) {
                    activityNotifications = respNotifications.getNotifications();
                    next = respNotifications.getNext();
                    mAdapter.reloadData(activityNotifications);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "" + error.getMessage());
                }
            });

        }


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references makes callbacks that arrive later see null and skip their
        // view updates.
        ButterKnife.unbind(this);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Because the fragment is registered only while started, events posted while it is stopped
        // do not reach it.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Each notification is wrapped with Parceler so the list can go into the Bundle; an empty
        // list saves an empty array.
        Parcelable[] parcelables = new Parcelable[activityNotifications.size()];
        for (int i = 0; i<activityNotifications.size(); i++ ) {
            parcelables[i] = Parcels.wrap(activityNotifications.get(i));
        }
        savedInstanceState.putParcelableArray("activityNotifications", parcelables);

        // A null next is stored as it is and restores as null, which leaves paging off.
        savedInstanceState.putString("next", next);
        // A page request in flight answers this instance only, so a restored one starts unlocked.
        savedInstanceState.putBoolean("locked", false);

    }

    @Subscribe
    public void onNotificationTabSelected(NotificationListNeedsUpdateEvent event) {
        getActivityNotifications(new Callback<RespNotifications>() {
            @Override
            public void success(RespNotifications respNotifications, Response response) {
                activityNotifications = respNotifications.getNotifications();
                next = respNotifications.getNext();
                if (mAdapter != null)
                    mAdapter.reloadData(activityNotifications);
                if (swipeContainer != null)
                    swipeContainer.setRefreshing(false);

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "" + error.getMessage());
            }
        });
    }

    @Subscribe
    public void onNotificationCountUpdateEvent(NotificationCountUpdateEvent e) {
        NotificationCount c = e.getNoficationCount();
        // Only the activity part of the counts is passed to the adapter.
        mAdapter.setUnreadCount(c.getActivityCount());
    }

    private void getActivityNotifications(Callback<RespNotifications> callback) {
        // Requests type "activity" with the other two arguments null. The pull handler, the first
        // load and the bus handler all get their first page this way.
        notificationService.allNotifications("activity", null, null, callback);
    }

    /**
     * Follows a next link by turning it into a query map with Utils.getQueryMap and passing that
     * to the other allNotifications overload.
     */
    private void getMoreNotifications(String next, Callback<RespNotifications> callback) {
        locked = true;
        if (next != null) 
            notificationService.allNotifications(Utils.getQueryMap(next), callback);
    }
}
