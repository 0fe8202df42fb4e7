/*
 * Shows the users that one user follows, fetched page by page through UserService and listed with
 * SuggestedListAdapter. newInstance stores the user id, and onSaveInstanceState and onCreateView
 * carry it across recreation. onCreateView injects dependencies, binds views and calls
 * initInstance. initInstance starts the first load behind a progress dialog, then installs a
 * scroll listener that requests the page named by next when the list nears its end. users, next
 * and locked are shared by these callbacks, and tapping a row opens ProfileActivity for that user.
 */
package co.obdedex.obdedex.modules.profile.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespUsers;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.login.register.SuggestedListAdapter;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FollowingListFragment extends BaseFragment {
    private static final String TAG = "FOLLOWING";
    private Context context;
    private SuggestedListAdapter mAdapter;
    @Inject
    Bus eventBus;
    @Inject
    UserService userService;

    /**
     * Row positions from the list view are used as indexes into this list, so it must stay in step
     * with the adapter's rows.
     */
    private List<User> users;
    /**
     * Paging token from the last response. A null value means there is no further page, and the
     * scroll listener then stops asking.
     */
    private String next;
    /**
     * True while a next-page request is in flight, so repeated scroll events send only one request
     * at a time.
     */
    private boolean locked;
    private String userId;
    private boolean isMe;
    private ProgressDialog progressDialog;

    @Bind(R.id.toolbarTitle)
    ObdeDexTextView toolbarTitle;
    @Bind(R.id.toolbarSkip)
    ObdeDexTextView toolbarSkip;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.ivPlus)
    ImageView ivPlus;
    @Bind(R.id.tvFollowersText)
    ObdeDexTextView tvFollowersText;
    @Bind(R.id.followAll)
    LinearLayout followAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ObdeDexApplication)getActivity().getApplication()).inject(this, ModuleType.Fragment);
        // A fragment rebuilt by the system has no newInstance value, so the id is restored from
        // the saved state. When the bundle has no id, the current value is kept.
        if (savedInstanceState != null) {
            String restoredUserId = savedInstanceState.getString("userId");
            if (restoredUserId != null) {
                userId = restoredUserId;
            }
        }

        // The suggested-writer layout is reused, and initInstance hides the parts this screen does
        // not use.
        View view = inflater.inflate(R.layout.fragment_suggested_writer, container, false);
        // Views must be bound before initInstance, which uses toolbarTitle, toolbarSkip, followAll
        // and listView.
        ButterKnife.bind(this, view);
        // The adapter, toasts and profile intent all receive the application context, not the
        // activity.
        context = getActivity().getApplication();
        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, 0, R.drawable.icon_logo);
        initInstance(view);
        return view;
    }

    private void initInstance(View view) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");
        SharedPreferences sp = getActivity().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
        sp.edit();
        String myUserId = sp.getString("userId", "");
        isMe = false;
        // userId is called on, so it must be non-null here; isMe is true only when the shown
        // profile is the one stored under "userId" in the "ObdeDex" preferences.
        if (userId.equals(myUserId)) {
            isMe = true;
        }

        // The follow-all row and the toolbar skip button are hidden on this screen.
        followAll.setVisibility(View.GONE);
        toolbarSkip.setVisibility(View.GONE);

        // Besides the request method, this title is the only line that differs from the followers
        // screen.
        toolbarTitle.setText(R.string.following_title);
        // The adapter exists before the first request, so its callback always has an adapter to
        // fill.
        mAdapter = new SuggestedListAdapter(context);

        // A failed first load closes the dialog with a message and leaves users null.
        progressDialog.show();
        // Retrofit calls back after this method returns, so by then listView already has the
        // adapter set below.
        getFollowings(new Callback<RespUsers>() {
            @Override
            public void success(RespUsers respUsers, Response response) {
                progressDialog.dismiss();
                users = respUsers.getUsers();
                next = respUsers.getNext();
                // The cast holds only if getUsers returns an ArrayList.
                mAdapter.setUsers((ArrayList<User>) users);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.users_load_failed, Toast.LENGTH_LONG).show();
            }
        });

        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the list is scrolled near its end
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: with 20 rows, first visible 8 and 5 visible, lastInScreen is 13, which
                // is above 20 - 10 = 10, so the next page is fetched. With first visible 3 it is 8
                // and nothing happens. lastInScreen > 0 skips calls made before any row is laid
                // out.
                if ((lastInScreen > 0) && (lastInScreen > totalItemCount - 10)
                        && !locked && next != null) {
                    getMoreFollowings(next, new Callback<RespUsers>() {
                        @Override
                        public void success(RespUsers respUsers, Response response) {
                            // users is non-null here because next is set only after the first load
                            // succeeds.
                            users.addAll(respUsers.getUsers());
                            next = respUsers.getNext();
                            // locked is cleared on success and on failure, so a failed page is
                            // requested again on the next scroll.
                            locked = false;
                            // The whole accumulated list is handed back to the adapter after each
                            // page.
                            mAdapter.reloadData((ArrayList<User>) users);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, "" + error.getMessage());
                            locked = false;
                        }
                    });
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("itemclick", "" + position);
                Intent intent = new Intent(context, ProfileActivity.class);
                // The position indexes users directly, which assumes the adapter's rows follow the
                // same order.
                intent.putExtra("userId", users.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Gets the first page; both paging arguments are null.
     */
    private void getFollowings(Callback<RespUsers> callback) {
        userService.followings(userId, null, null, callback);
    }

    private void getMoreFollowings(String next, Callback<RespUsers> callback) {
        // The lock is raised before the request is sent. The scroll listener only calls this
        // method when next is non-null.
        locked = true;
        if (next != null) {
            // Utils.getQueryMap turns the paging token into query parameters, and they are sent
            // with the same userId.
            userService.followings(userId, Utils.getQueryMap(next), callback);
        }
    }

    @Override public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // This saved id is what onCreateView reads back when the fragment is rebuilt.
        if (userId != null) {
            state.putString("userId", userId);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog still up, so it does not outlive the view's window.
        if (progressDialog != null)
            progressDialog.dismiss();
        // Unbinding nulls the view fields, so callbacks that arrive later must not touch them.
        ButterKnife.unbind(this);
    }

    /**
     * userId is set on the instance, not in fragment arguments, so it survives recreation only
     * through onSaveInstanceState.
     */
    public static FollowingListFragment newInstance(String userId) {
        FollowingListFragment fragment = new FollowingListFragment();
        fragment.userId = userId;
        return fragment;
    }
}
