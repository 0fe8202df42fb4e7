package co.obdedex.obdedex.modules.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.response.RespUser;
import co.obdedex.obdedex.modules.BaseActivity;
import co.obdedex.obdedex.modules.main.MainActivity;

import org.parceler.Parcels;

/**
 * Sign-up of a Facebook account that the server does not know yet, opened by HomeFragment or
 * LoginFragment with the login answer wrapped by Parceler under the "RespUser" extra. It shows
 * RegisterFragment; from there the fragments move on by themselves to SuggestedFbFriendsFragment,
 * then SuggestedWriterFragment, whose skip opens MainActivity and finishes this activity.
 */
public class RegisterActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not injected: ActivityModule does not list this activity, and it has nothing to inject.
        setContentView(R.layout.activity_blank);

        // After recreation RegisterFragment keeps its own copy of the answer in its saved state.
        if (savedInstanceState == null) {
            Parcelable parcelable = getIntent().getParcelableExtra("RespUser");
            RespUser respUser = parcelable != null ? (RespUser) Parcels.unwrap(parcelable) : null;
            if (respUser == null) {
                Log.e(TAG, "started without a RespUser extra");
                finish();
                return;
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, RegisterFragment.newInstance(respUser))
                    .commit();
        }
    }

    /**
     * SuggestedWriterFragment shows its skip button, the only way on to MainActivity, only when
     * told it may be skipped; SuggestedFbFriendsFragment creates it without saying so. During
     * sign-up it is always skippable.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SuggestedWriterFragment) {
            ((SuggestedWriterFragment) fragment).setSkippable(true);
        }
    }

    /**
     * The sign-up ends by starting MainActivity. LoginActivity is still under this activity, so
     * the main screen starts a new task: Back from it then leaves the app rather than returning to
     * the login screen.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent.getComponent() != null
                && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        super.startActivityForResult(intent, requestCode, options);
    }
}
