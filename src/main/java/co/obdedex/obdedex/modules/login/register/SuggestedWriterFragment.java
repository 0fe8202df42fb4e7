/*
 * Shows a list of suggested users to follow, with a follow-all action and an optional skip link to
 * the main screen. onCreateView injects services, binds views, restores the skippable flag and
 * then calls initInstance. initInstance starts the suggestions request behind a progress dialog
 * and wires the listeners. The request callback stores the returned list both in the users field
 * and in the adapter, and the follow-all handler reads that same list, so it does nothing until
 * the request has succeeded. onDestroyView dismisses the dialog and unbinds the views.
 */
package co.obdedex.obdedex.modules.login.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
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
import co.obdedex.obdedex.modules.main.MainActivity;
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

public class SuggestedWriterFragment extends BaseFragment {
    @Inject UserService userService;
    @Bind(R.id.toolbarTitle) ObdeDexTextView toolbarTitle;
    @Bind(R.id.toolbarSkip) ObdeDexTextView toolbarSkip;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.list_view) ListView listView;
    @Bind(R.id.ivPlus) ImageView ivPlus;
    @Bind(R.id.tvFollowersText) ObdeDexTextView tvFollowersText;
    @Bind(R.id.followAll) LinearLayout followAll;


    private SuggestedListAdapter mAdapter;
    private ProgressDialog progressDialog;
    /**
     * Null until the suggestions request succeeds; the same list object is passed to the adapter,
     * and follow-all edits its entries before asking the adapter to redraw.
     */
    private List<User> users;
    // As in SuggestedFbFriendsFragment: skippable during sign-up; MyProfileFragment turns it off.
    private boolean skippable = true;
    /**
     * Holds the application context, set in onCreateView before initInstance builds the adapter
     * with it.
     */
    private Context context;

    public SuggestedWriterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_suggested_writer, container, false);
        ButterKnife.bind(this, view);

        // A saved state overrides any value given to setSkippable, so the flag survives
        // recreation.
        if (savedInstanceState != null) {
            skippable = savedInstanceState.getBoolean("skippable");
        }

        context = getActivity().getApplication();

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, 0, R.drawable.icon_logo);

        // initInstance calls userService and uses the bound views and context at once, so it must
        // run after injection, binding and the context assignment above.
        initInstance(view);

        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(getString(R.string.tracker_screen_suggested_facebook_friends));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }


    private void initInstance(View view) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");

        toolbarTitle.setText(R.string.suggested_writer);
        mAdapter = new SuggestedListAdapter(context);
        // The dialog is shown before the request starts, and both callbacks dismiss it.
        progressDialog.show();
        userService.suggestedUsers(new retrofit.Callback<List<User>>() {
            @Override
            public void success(List<User> users, Response response) {
                progressDialog.dismiss();
                // Written through SuggestedWriterFragment.this because the users parameter shadows
                // the field.
                SuggestedWriterFragment.this.users = users;
                mAdapter.setUsers((ArrayList) users);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // The callback can arrive after the fragment has left its activity; in that case
                // no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.suggestions_failed, Toast.LENGTH_LONG).show();
                }
            }
        });

        followAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no loaded users, or an empty list, a tap does nothing and sends no request.
                if (users != null && users.size() > 0) {
                    String[] ids = new String[users.size()];
                    int index = 0;
                    for (User user : users) {
                        ids[index++] = user.getId();
                    }
                    // All ids go to the server as one JSON array string; for example, users with
                    // ids a and b give ["a","b"].
                    JSONArray idJsonArray = new JSONArray(Arrays.asList(ids));
                    userService.multipleFollow(idJsonArray.toString(), new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            // Users are marked as following only after the server accepts the
                            // request; on failure the list is left as it was.
                            for (final User user : users) {
                                user.setRelation("following");
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }
            }
        });

        listView.setAdapter(mAdapter);

        // The flag is read only here, so setSkippable takes effect only if it is called before the
        // view is created.
        toolbarSkip.setVisibility(skippable ? View.VISIBLE : View.GONE);
        toolbarSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainActivityIntent
                        = new Intent(getActivity(),
                        MainActivity.class);
                startActivity(mainActivityIntent);
                // Finishing the host activity means Back from MainActivity does not return to this
                // screen.
                getActivity().finish();
            }
        });

    }

    /**
     * A value set after onCreateView does not change the link, and a saved state later overrides
     * it.
     */
    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreateView reads back.
        outState.putBoolean("skippable", skippable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed here so it does not outlive the view if the request is still
        // pending.
        progressDialog.dismiss();
        ButterKnife.unbind(this);
    }

}
