/*
 * Lists the users returned by userService.facebookFriends as follow suggestions. onCreateView
 * injects userService, restores the skippable flag, binds the views and calls initInstance, which
 * starts the request, attaches a SuggestedListAdapter and wires the follow-all and skip buttons. A
 * non-empty answer fills the adapter and is kept in users for follow-all; an empty or null answer
 * replaces this screen with SuggestedWriterFragment, passing the skippable flag on.
 */
package co.obdedex.obdedex.modules.login.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SuggestedFbFriendsFragment extends BaseFragment{

    @Bind(R.id.toolbarTitle) ObdeDexTextView toolbarTitle;
    @Bind(R.id.toolbarSkip) ObdeDexTextView toolbarSkip;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.list_view) ListView listView;
    @Bind(R.id.ivPlus) ImageView ivPlus;
    @Bind(R.id.tvFollowersText) ObdeDexTextView tvFollowersText;
    @Bind(R.id.followAll) LinearLayout followAll;

    /**
     * Set through the inject call at the start of onCreateView and null before it, so nothing may
     * use it earlier.
     */
    @Inject UserService userService;

    private SuggestedListAdapter mAdapter;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * The last non-empty list from facebookFriends; the adapter is given this same list, so
     * relation changes made by follow-all show up in the rows.
     */
    private List<User> users;
    private final String TAG = getClass().getSimpleName();
    /**
     * Decides whether the skip action is shown; it defaults to true and survives recreation
     * through the "skippable" key in the saved state.
     */
    private boolean skippable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ObdeDexApplication)getActivity().getApplication()).inject(this, ModuleType.Fragment);

        // A restored state overrides any value given through setSkippable; without this, a
        // recreated fragment would fall back to true.
        if(savedInstanceState != null) {
            this.skippable = savedInstanceState.getBoolean("skippable");
        }

        View view = inflater.inflate(R.layout.fragment_suggested_writer, container, false);
        // Binding has to come before initInstance, which sets text and listeners on the bound
        // views.
        ButterKnife.bind(this, view);

        context = getActivity();

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, 0, R.drawable.icon_logo);
        initInstance(view);

        // Records one screen view with the analytics tracker each time the view is created.
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.tracker_screen_suggested_facebook_friends));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());


        return view;
    }

    private void initInstance(View view) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");
        toolbarTitle.setText(R.string.suggested_fb_friends);
        // The adapter exists before the request starts, so the success callback always has an
        // adapter to fill.
        mAdapter = new SuggestedListAdapter(context);
        // Shown before the request starts and dismissed when it answers or the view is destroyed.
        progressDialog.show();

        // The request is asynchronous, and its callbacks come back later with either the friends
        // list or an error.
        userService.facebookFriends(new Callback<List<User>>() {
                    @Override
                    public void success(List<User> friends, Response response) {
                        // Nothing below applies once the fragment has left its activity.
                        if (getActivity() == null) return;
                        progressDialog.dismiss();

                        // For example, three friends become three rows, while an empty list or
                        // null leads straight to the writer suggestions instead.
                        if (friends != null && friends.size() > 0) {
                            users = friends;
                            mAdapter.setUsers((ArrayList) friends);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // replace removes this fragment from the container without adding a
                            // back-stack entry, and the writer fragment receives the same
                            // skippable flag.
                            SuggestedWriterFragment writerFragment = new SuggestedWriterFragment();
                            writerFragment.setSkippable(skippable);
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left)
                                    .replace(R.id.container, writerFragment).commit();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) return;
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.suggestions_failed, Toast.LENGTH_LONG).show();
                    }
                }
        );

        followAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a non-empty friends list has arrived.
                if(users != null && users.size() > 0) {
                    // Collects the ids in list order; for example, users with ids a, b and c give
                    // the string ["a","b","c"], which is sent in a single multipleFollow call.
                    String[] ids = new String[users.size()];
                    int counterUsers = 0;
                    for (User user : users) {
                        ids[counterUsers] = user.getId();
                        counterUsers++;
                    }

                    JSONArray idJsonArray = new JSONArray(Arrays.asList(ids));
                    userService.multipleFollow(idJsonArray.toString(), new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            // On success every suggested user is marked following and the rows are
                            // redrawn, since the adapter reads these same User objects.
                            for (User user : users) {
                                user.setRelation("following");
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed bulk follow only logs the error and leaves every relation
                            // unchanged.
                            Log.e(TAG, "" + error.toString());
                        }
                    });
                }
            }
        });

        listView.setAdapter(mAdapter);
        // The skip action is hidden when the flag is false.
        toolbarSkip.setVisibility(this.skippable ? View.VISIBLE : View.GONE);
        toolbarSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the empty-list path, skip adds the writer fragment on top and records a
                // back-stack entry, so back returns to this list.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left)
                        .add(R.id.container, new SuggestedWriterFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    /**
     * Takes effect on the skip button only if it is called before the view is created, because
     * initInstance reads the flag.
     */
    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreateView reads back.
        outState.putBoolean("skippable", this.skippable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog if the request has not answered yet, so it does not outlive the view;
        // unbind then clears the bound view fields.
        progressDialog.dismiss();
        ButterKnife.unbind(this);
    }
}
