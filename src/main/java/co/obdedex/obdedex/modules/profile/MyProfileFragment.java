/*
 * Shows the signed-in user's own profile menu as a list and turns row taps into navigation, bus
 * events or logout. onCreateView injects dependencies, binds the views, attaches a
 * MyProfileAdapter and starts a background fetch of the current user, whose fields are cached in
 * the "ObdeDex" preferences. onStart and onStop register and unregister both this fragment and the
 * adapter on the Otto bus, so onProfileUpdated only refreshes the list while the fragment is
 * started. Logout runs as a chain: unregisterDeviceAndLogout may first remove the stored push
 * token on the server, then doLogout ends the session, clears the preferences and hands over to
 * LoginActivity.
 */
package co.obdedex.obdedex.modules.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.MobileNotifications;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.ProfileUpdateEvent;
import co.obdedex.obdedex.middleware.bus.tab.ScrollToBookmarkEvent;
import co.obdedex.obdedex.middleware.bus.tab.ScrollToNotificationEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.conversation.InboxFragment;
import co.obdedex.obdedex.modules.login.LoginActivity;
import co.obdedex.obdedex.modules.login.register.SuggestedFbFriendsFragment;
import co.obdedex.obdedex.modules.login.register.SuggestedWriterFragment;

import com.facebook.login.LoginManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyProfileFragment extends BaseFragment {
    public static final String TAG = "PROFILE";
    /**
     * Set by ButterKnife.bind in onCreateView from the inflated layout; this field and listView
     * are null before that call.
     */
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    @Bind(R.id.list_view)
    ListView listView;

    /**
     * Created in onCreateView; onStart and onStop call into it, which relies on the fragment
     * lifecycle creating the view before the fragment starts.
     */
    private MyProfileAdapter mAdapter;

    /**
     * This field and eventBus are filled by app.inject in onCreateView, so neither may be used
     * before that call.
     */
    @Inject
    UserService userService;

    @Inject
    Bus eventBus;

    /**
     * Created in onCreateView and shown for the whole logout chain; both outcomes of doLogout's
     * server call dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onStart() {
        // The fragment registers before the adapter, and onStop undoes the two registrations in
        // reverse order.
        eventBus.register(this);
        mAdapter.registerBus();
        super.onStart();
    }
    @Override
    public void onStop() {
        mAdapter.unregisterBus();
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ObdeDexApplication app = (ObdeDexApplication) getActivity().getApplication();
        // Fills userService and eventBus; it must run before the getUserData call below and before
        // onStart registers on eventBus.
        app.inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Binds swipeContainer and listView from the inflated view; the lines below dereference
        // both right away.
        ButterKnife.bind(this, view);

        // Turns off pull-to-refresh, so the list is never refreshed by a swipe gesture.
        swipeContainer.setEnabled(false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.logging_out);
        mAdapter = new MyProfileAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setBackgroundColor(getResources().getColor(android.R.color.white));
        // Fetches the current user and caches name, role, image and notification flags in the
        // "ObdeDex" preferences for other screens.
        userService.getUserData("me", new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                //when respond, the fragment has already removed from the activity
                if (MyProfileFragment.this.getActivity() == null) return;
                SharedPreferences pref =  MyProfileFragment.this.getActivity().getSharedPreferences("ObdeDex", 0); // 0 - for private mode
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("name", user.getName());
                editor.putString("role", user.getRole());
                editor.putString("profileImage", user.getProfileImage());

                // When the user has no notification settings, the seven flags keep whatever values
                // were stored before.
                MobileNotifications mn = user.getMobileNotifications();
                if (mn != null) {
                    editor.putBoolean("follow", mn.getFollow());
                    editor.putBoolean("publishStory", mn.getPublishStory());
                    editor.putBoolean("updateStory", mn.getUpdateStory());
                    editor.putBoolean("like", mn.getLike());
                    editor.putBoolean("comment", mn.getComment());
                    editor.putBoolean("commentReply", mn.getCommentReply());
                    editor.putBoolean("staffPick", mn.getStaffPick());
                }

                // apply writes to disk in the background, so the callback does not block on the
                // write.
                editor.apply();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed fetch only logs; the list still shows and the cached values stay as
                // they were.
                Log.e(TAG, ""+error);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // Actions are chosen by index only, so this order must match the rows
                // MyProfileAdapter shows: 0 own profile, 1 bookmarks, 2 inbox, 3 notifications, 4
                // settings, 5 suggested writers, 6 Facebook friends, 7 philosophy page, 8 contact
                // page, 9 logout; any other position does nothing. Each screen change replaces the
                // container and adds to the back stack so Back returns here, with the four
                // animations used for enter, exit, pop enter and pop exit.
                switch (position) {
                    case 0:
                        // Passing "me" opens the signed-in user's profile, the same value
                        // ProfileActivity uses when the requested id matches the stored one.
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.container, ProfileFragment.newInstance("me"))
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 1:
                        // This row opens no screen; it only posts an event on the bus for
                        // whichever subscriber handles it, as row 3 does for notifications.
                        eventBus.post(new ScrollToBookmarkEvent());
                        break;
                    case 2:
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.container, new InboxFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 3:
                        eventBus.post(new ScrollToNotificationEvent());
                        break;
                    case 4:
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.container, new SettingsFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 5:
                        SuggestedWriterFragment fragWriter = new SuggestedWriterFragment();
                        // setSkippable(false) is called before the transaction, so the screen
                        // opens in its non-skippable form; row 6 does the same for the Facebook
                        // friends screen.
                        fragWriter.setSkippable(false);
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.container, fragWriter)
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 6:
                        SuggestedFbFriendsFragment fragFb = new SuggestedFbFriendsFragment();
                        fragFb.setSkippable(false);
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.container, fragFb)
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 7:
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.container, new PhilosophyFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 8:
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.container, WebviewFragment.newInstance(getString(R.string.title_contact_us), "https://obdedex.co/contact-us?hidenav=true"))
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 9:
                        unregisterDeviceAndLogout();
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Otto delivers this only between onStart and onStop; notifyDataSetChanged makes the list
     * redraw its rows from the adapter.
     */
    @Subscribe
    public void onProfileUpdated(ProfileUpdateEvent ev) {
        mAdapter.notifyDataSetChanged();
    }

    private void unregisterDeviceAndLogout() {
        // The dialog stays up across both network calls until doLogout's callback returns.
        progressDialog.show();
        // The stored push token decides the path: with no token, or an empty one, the server call
        // is skipped and control goes straight to doLogout.
        String oldToken = MyProfileFragment.this.getActivity().getSharedPreferences("ObdeDex", 0).getString("registeredGCMToken", "");
        if (oldToken == null || oldToken.equals(""))
            doLogout();
        else {
            // Logout goes on whether or not the server removes the device: success and failure
            // both call doLogout, and a failure only prints its stack trace.
            userService.unregisterMobileDevice(oldToken, new Callback<RespMessage>() {
                @Override
                public void success(RespMessage respMessage, Response response) {
                    doLogout();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    doLogout();
                }
            });
        }
    }

    private void doLogout() {
        // Only a successful server logout ends the session locally; on failure the dialog closes
        // and the user stays signed in with the preferences intact.
        userService.logout(new Callback<RespMessage>() {
            @Override
            public void success(RespMessage respMessage, Response response) {
                //when respond, the fragment has already removed from the activity
                if (MyProfileFragment.this.getActivity() != null) {
                    SharedPreferences pref = MyProfileFragment.this.getActivity().getSharedPreferences("ObdeDex", 0); // 0 - for private mode
                    SharedPreferences.Editor editor = pref.edit();
                    // clear() removes every key in "ObdeDex", including the cached profile and
                    // token.
                    editor.clear();
                    editor.apply();
                }

                // The Facebook session is closed even when the fragment is detached, since this
                // call does not need the activity.
                LoginManager.getInstance().logOut();
                if (progressDialog != null)
                    progressDialog.dismiss();

                // Finishing the host activity before starting LoginActivity keeps the signed-in
                // screens off the task, so Back from the login screen does not return here.
                if (MyProfileFragment.this.getActivity() != null) {
                    Intent loginIntent = new Intent(MyProfileFragment.this.getActivity(), LoginActivity.class);
                    MyProfileFragment.this.getActivity().finish();
                    MyProfileFragment.this.startActivity(loginIntent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Log.e(TAG, "" + error.getMessage());
            }
        });
    }
}
