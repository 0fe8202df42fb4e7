/*
 * Shows a paged list of users that StoryService.getLikes returns for one story id, and opens a
 * user's profile when the user taps a row. newInstance stores the story id and a count for the
 * title, and onSaveInstanceState carries both across recreation. onCreateView injects services,
 * binds views and calls initInstance, which requests the first page, wires the adapter and
 * installs the scroll and click listeners. The callbacks share users, next and locked: the first
 * page sets them, scrolling near the end appends later pages, and a tap reads the tapped user from
 * users.
 */
package co.obdedex.obdedex.modules.profile.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.login.register.SuggestedListAdapter;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.views.ObdeDexTextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommendedListFragment extends BaseFragment {

    /**
     * Tag for the log entry written when a follow-up page fails.
     */
    private static final String TAG = "FOLLOWING";
    /**
     * Application context, used for the adapter, the toast and the profile intent, so none of
     * these holds the activity.
     */
    private Context context;
    @Inject
    StoryService storyService;

    private SuggestedListAdapter mAdapter;

    /**
     * Set only by newInstance or restored from the saved bundle, and sent unchanged with every
     * page request.
     */
    private String storyId;
    private int numRecommended;

    private List<User> users;
    /**
     * Continuation value from the last response. It stays null until the first page arrives and
     * becomes null again when no further page is offered, and the scroll check uses null to stop
     * paging.
     */
    private String next;

    /**
     * Set while a follow-up page request is outstanding so repeated scroll events do not send the
     * same request again. It is cleared when a page arrives or its request fails.
     */
    private boolean locked;

    @Inject
    UserService userService;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbarTitle)
    ObdeDexTextView toolbarTitle;
    @Bind(R.id.toolbarSkip)
    ObdeDexTextView toolbarSkip;
    @Bind(R.id.tvFollowersText)
    ObdeDexTextView tvFollowersText;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.ivPlus)
    ImageView ivPlus;
    @Bind(R.id.followAll)
    LinearLayout followAll;

    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        // A recreated fragment loses the fields set by newInstance, so they come back from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            // The keys must match those written in onSaveInstanceState.
            storyId = savedInstanceState.getString("storyId");
            numRecommended = savedInstanceState.getInt("numRecommended");
        }
        View view = inflater.inflate(R.layout.fragment_suggested_writer, container, false);
        ButterKnife.bind(this, view);
        context = getActivity().getApplication();
        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, 0, R.drawable.icon_logo);

        initInstance(view);

        return view;
    }

    private void initInstance(View view) {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");

        followAll.setVisibility(View.GONE);
        toolbarSkip.setVisibility(View.GONE);
        // Title is the count, a space, then the string resource: numRecommended 12 gives "12 "
        // followed by the resource text.
        toolbarTitle.setText(numRecommended + " " + getResources().getString(R.string.recommended_title));

        // Creating adapter for listview
        mAdapter = new SuggestedListAdapter(context);
        // The dialog is dismissed in both callbacks below.
        progressDialog.show();
        // Retrofit delivers this callback on the main thread after initInstance returns, so the
        // adapter is already attached to the list when success fills it.
        getRecommenders(new Callback<RespUsers>() {
            @Override
            public void success(RespUsers respUsers, Response response) {
                progressDialog.dismiss();
                // users becomes the list that later pages append to, and item clicks index into
                // it.
                users = respUsers.getUsers();
                next = respUsers.getNext();
                // The cast requires the response to supply an ArrayList.
                mAdapter.setUsers((ArrayList<User>) users);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.users_load_failed, Toast.LENGTH_LONG).show();
            }
        });

        // Adding data into listview
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastInScreen is one past the last visible row. For example, firstVisibleItem 35
                // with 6 visible gives 41. With 50 rows, 41 > 40 triggers the next page.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // The lastInScreen > 0 test skips calls with nothing visible. The locked flag
                // stops a second request while one is pending. A null next means the first page
                // has not loaded or the last page was reached.
                if ((lastInScreen > 0) && (lastInScreen > totalItemCount - 10) && !locked && next != null) {
                    getMoreRecommenders(next, new Callback<RespUsers>() {
                        @Override
                        public void success(RespUsers respUsers, Response response) {
                            // users is non-null here, because next can only be non-null after the
                            // first page's success has set users.
                            users.addAll(respUsers.getUsers());
                            next = respUsers.getNext();
                            // The lock is released after next is updated, so the following scroll
                            // event requests the new page and not the old one.
                            locked = false;
                            // Passes the whole accumulated list, so the adapter shows earlier
                            // pages plus the new one.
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

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.e("itemclick", "" + position);
                Intent profileIntent = new Intent(context, ProfileActivity.class);
                // Uses position directly as an index into users, which matches the order the
                // adapter was given.
                profileIntent.putExtra("userId", users.get(position).getId());
                startActivity(profileIntent);
            }
        });

    }

    /**
     * The two null arguments request the first page without paging parameters.
     */
    private void getRecommenders(Callback<RespUsers> respUsersCallback) {
        storyService.getLikes(storyId, null, null, respUsersCallback);
    }

    /**
     * Sets the lock before sending. The only caller has already checked that next is non-null.
     */
    private void getMoreRecommenders(String next, Callback<RespUsers> respUsersCallback) {
        locked = true;
        if (next != null) {
            // Passes the next value through Utils.getQueryMap to the getLikes overload that takes
            // query parameters.
            storyService.getLikes(storyId, Utils.getQueryMap(next), respUsersCallback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Needed because newInstance keeps these values in plain fields, which a recreated
        // fragment would otherwise lose.
        state.putString("storyId", storyId);
        state.putInt("numRecommended", numRecommended);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog still up, so it does not outlive the view's window.
        if (progressDialog != null)
            progressDialog.dismiss();
        // Clears every @Bind field through the view binder, after the dialog has been dismissed.
        ButterKnife.unbind(this);
    }

    /**
     * The values go into fields and not into an arguments bundle. They survive recreation only
     * through onSaveInstanceState and onCreateView.
     */
    public static RecommendedListFragment newInstance(String storyId, int numRecommended) {
        RecommendedListFragment lf = new RecommendedListFragment();
        lf.storyId = storyId;
        lf.numRecommended = numRecommended;
        return lf;
    }

}
