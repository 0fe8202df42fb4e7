/*
 * Shows users matching a keyword that arrives as a SearchEvent on the Otto bus, and loads further
 * pages as the list nears its end. onCreateView injects dependencies, binds views, sets up the
 * adapter, opens a profile on item click and handles scrolling; onStart and onStop register and
 * unregister for bus events. users, next and locked are shared by the first-page search, the
 * paging callbacks and the saved state. next holds the cursor for the following page, and locked
 * keeps at most one page request in flight.
 */
package co.obdedex.obdedex.modules.search;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespUsers;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.SearchEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.profile.ProfileActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchWritersFragment extends BaseFragment {

    private static final String TAG = "Search Writers";

    @Inject Bus eventBus;
    @Inject UserService userService;

    @Bind(R.id.swipe_container) SwipeRefreshLayout swipeContainer;
    @Bind(R.id.list_view) ListView listView;
    @Bind(R.id.txt_listview_message) TextView txtListViewMessage;

    /**
     * Cursor for the following page as returned with each response; null stops the scroll handler
     * from requesting more.
     */
    private String next;
    private UserAdapter mAdapter;
    /**
     * True while a page request runs; set in getMoreSearchUsers and cleared by every page
     * callback.
     */
    private boolean locked;
    /**
     * Replaced wholesale by each new search, so comparing references tells a stale page from a
     * current one.
     */
    private ArrayList<User> users = new ArrayList<>();
    /**
     * Last keyword sent; starts empty, so the first non-empty keyword always starts a search.
     */
    private String keyword="";


    @Subscribe
    public void onSearchEvent(final SearchEvent searchEvent) {
        // Skips an empty keyword and a repeat of the last searched one, so posting "ann" twice
        // sends one request.
        if ((searchEvent.getKeyword() != null && searchEvent.getKeyword().isEmpty())
                || this.keyword.equals(searchEvent.getKeyword())==true) {
            return;
        }
        // Stored before the request, so a repeat event arriving while it runs is skipped too.
        this.keyword = searchEvent.getKeyword();
        swipeContainer.setRefreshing(true);
        userService.search(searchEvent.getKeyword(), null, null, new Callback<RespUsers>() {
            @Override
            public void success(RespUsers respUsers, Response response) {
                // The first page replaces the list instead of appending, which also makes any page
                // reply for the old search fail its shown == users check.
                users = respUsers.getUsers();
                next = respUsers.getNext();
                mAdapter.reloadData(users);
                swipeContainer.setRefreshing(false);
                // Returns to the top so the new results are seen from their first row.
                listView.setSelectionAfterHeaderView();

                if (users.size() == 0) {
                    txtListViewMessage.setVisibility(View.VISIBLE);
                    txtListViewMessage.setText("No results found.");
                } else {
                    txtListViewMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Adding "" turns a null message into the string "null", so Log.e always gets a
                // string.
                Log.e(TAG, retrofitError.getMessage()+"");
                // Forgets the keyword so that the same one can be searched again.
                keyword = "";
                swipeContainer.setRefreshing(false);
                txtListViewMessage.setVisibility(View.VISIBLE);
                txtListViewMessage.setText(R.string.search_failed);
            }
        });
    }

    @Override
    public void onStart() {
        // Events are received only between onStart and onStop; a search posted while the fragment
        // is stopped never reaches it.
        eventBus.register(this);
        super.onStart();
    }


    @Override
    public void onStop() {
        eventBus.unregister(this);
        eventBus.post(new SearchEvent(true));
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);


        swipeContainer.setColorSchemeResources(R.color.custom_green);
        // Pull-to-refresh is off; the spinner is shown only by code while a search runs.
        swipeContainer.setEnabled(false);

        mAdapter = new UserAdapter(getActivity());

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        // A divider one dp high, converted to pixels for the device's density.
        listView.setDividerHeight(Utils.dpToPx(getActivity(), 1));
        listView.setAdapter(mAdapter);
        listView.setSelector(android.R.color.transparent);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eventBus.post(new SearchEvent(true));
                Intent profileIntent = new Intent(getActivity(), ProfileActivity.class);
                // position indexes users directly, which holds because the adapter is always
                // reloaded from this same list.
                profileIntent.putExtra("userId", users.get(position).getId());
                startActivity(profileIntent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    eventBus.post(new SearchEvent(true));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Starts a page load when the last visible row is within ten of the end: with 40
                // rows and rows 25 to 34 shown, 25 + 10 = 35 > 30, so a request starts if none is
                // running and a cursor exists; the > 0 check skips an empty list.
                if (firstVisibleItem + visibleItemCount > 0 && (firstVisibleItem + visibleItemCount) > (totalItemCount - 10)
                        && locked == false && next!=null) {
                    // Captures the list this page extends, so its reply can be matched against
                    // whatever list is current then.
                    final ArrayList<User> shown = users;
                    getMoreSearchUsers(next, new Callback<RespUsers>() {
                        @Override
                        public void success(RespUsers respUsers, Response response) {
                            // A new search has replaced the list: this page belongs to the old one.
                            if (shown != users) {
                                locked = false;
                                return;
                            }
                            // Appends to the same list object, so earlier rows and their positions
                            // stay as they were.
                            users.addAll(respUsers.getUsers());
                            next = respUsers.getNext();
                            locked = false;
                            mAdapter.reloadData(users);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Log.e(TAG, retrofitError.getMessage()+"");
                            locked = false;
                        }
                    });
                }
            }
        });


        // Restores the list and paging state on recreation instead of searching again; keyword is
        // not part of the saved state.
        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("users");
            users.clear();
            for (int i = 0; i < parcelables.length; i++) {
                users.add(Parcels.unwrap(parcelables[i]));
            }
            next = savedInstanceState.getString("next");
            // locked is never written by onSaveInstanceState, so getBoolean returns its default of
            // false here.
            locked = savedInstanceState.getBoolean("locked");
            mAdapter.reloadData(users);
        }

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each User is wrapped with Parceler so the list fits in the Bundle as a Parcelable array
        // under the key onCreateView reads back.
        Parcelable[] parcelables = new Parcelable[users.size()];
        for (int i = 0; i < users.size(); i++) {
            parcelables[i] = Parcels.wrap(users.get(i));
        }
        savedInstanceState.putParcelableArray("users", parcelables);
        savedInstanceState.putString("next", next);
    }


    private void getMoreSearchUsers(String next, Callback<RespUsers> callback) {
        // Locks before the call, so scroll events fired while it runs start no second page
        // request.
        locked = true;
        if (next != null) userService.search(Utils.getQueryMap(next), callback);
    }

}
