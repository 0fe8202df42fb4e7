package co.obdedex.obdedex.modules.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseActivity;
import co.obdedex.obdedex.modules.main.MainActivity;

/**
 * Launcher. Hosts HomeFragment, and from it LoginFragment and TutorialFragment, in its container;
 * those fragments open MainActivity or RegisterActivity themselves. A user who is already signed
 * in (session and user id in the "ObdeDex" preferences) goes straight to MainActivity.
 */
public class LoginActivity extends BaseActivity {

    /**
     * An instance field, so getClass() gives the runtime class's name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);

        // Checked before setContentView, so a signed-in user never sees the login layout.
        if (isSignedIn()) {
            openMainActivity();
            return;
        }

        setContentView(R.layout.activity_blank);
        // After recreation the fragment manager restores the fragments and their back stack.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new HomeFragment())
                    .commit();
        }
    }

    /**
     * Shown again while signed in: the user came back from a main screen or a sign-up that
     * signed in, so the login screen has nothing left to do. It only finishes (a new MainActivity
     * here could bring Back from the main screen round to it again); a new launch opens the main
     * screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isSignedIn()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for an activity that a fragment started carries that fragment's index in the
        // upper 16 bits, and super has handed it to the fragment. Any other result (a Facebook
        // login started for the activity itself) goes to the fragment on screen, whose
        // onActivityResult passes it to its CallbackManager.
        if ((requestCode >> 16) == 0) {
            // Only the fragment in the container gets the result, not those on the back stack.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
            if (current != null) {
                Log.d(TAG, "onActivityResult forwarded to " + current.getClass().getSimpleName());
                current.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean isSignedIn() {
        // AddDeviceIntentService reads the session from this same file and key.
        SharedPreferences preferences = getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
        String session = preferences.getString("session", "");
        String userId = preferences.getString("userId", "");
        // Both must be non-empty. A session without a user id counts as signed out.
        return session != null && !session.isEmpty() && userId != null && !userId.isEmpty();
    }

    private void openMainActivity() {
        // Started before finishing, so the task still has an activity when this one closes.
        startActivity(new Intent(this, MainActivity.class));
        // Finished, so Back from MainActivity leaves the app instead of showing the login screen.
        finish();
    }
}
