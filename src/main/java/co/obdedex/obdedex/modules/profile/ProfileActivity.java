/*
 * Opens a user's profile in a ProfileFragment inside a blank container, given either a user id or
 * a username in the launch extras. A username alone is first resolved to an id through
 * UserService; an id goes straight to showProfile, which swaps in "me" when it matches the
 * signed-in user's stored id.
 */
package co.obdedex.obdedex.modules.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseActivity;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileActivity extends BaseActivity {

    @Inject
    UserService userService;
    
    @Inject
    Bus eventBus;
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ObdeDexApplication app = (ObdeDexApplication) getApplication();
        // Fills userService and eventBus; it has to run before onStart registers on eventBus and
        // before the lookup below.
        app.inject(this, ModuleType.Activity);

        setContentView(R.layout.activity_blank);
        ButterKnife.bind(this);
        
        Bundle bundle =  getIntent().getExtras();
        String userId = bundle.getString("userId");
        String username = bundle.getString("username");

        Log.e("userid", "userid"+userId);
        // The id wins when both extras are present; the username lookup runs only when the id is
        // missing, and a failed lookup or a null user adds no fragment.
        if (userId == null && username != null) {
            userService.getUserData(username, new Callback<User>() {
                @Override
                public void success(User user, Response response) {
                    if (user != null)
                        showProfile(user.getId());
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } else
            showProfile(userId);
    }

    private void showProfile(String userId) {
        SharedPreferences pref = getSharedPreferences("ObdeDex", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        String storedUserId = pref.getString("userId", "");
        // For example, a stored userId of "42" and a requested "42" become "me", so
        // ProfileFragment receives the same value MyProfileFragment passes for the own profile.
        if (userId.equals(storedUserId))
            userId = "me";

        // commitAllowingStateLoss lets the transaction go through even when it runs from the
        // network callback after the activity state was saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left)
                .replace(R.id.container, ProfileFragment.newInstance(userId))
                .commitAllowingStateLoss();
    }


}
