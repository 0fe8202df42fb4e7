package co.obdedex.obdedex.modules.login.register;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.response.RespUser;
import co.obdedex.obdedex.modules.BaseActivity;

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
            RespUser respUser = parcelable != null ? Parcels.unwrap(parcelable) : null;
            // Without an answer there is nothing to register, so the activity closes showing
            // nothing.
            if (respUser == null) {
                Log.e(TAG, "started without a RespUser extra");
                finish();
                return;
            }
            // Added only on first creation; after recreation the fragment manager restores
            // RegisterFragment, and adding it again would put a second one in the container.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, RegisterFragment.newInstance(respUser))
                    .commit();
        }
    }
}
