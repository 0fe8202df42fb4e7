/*
 * Checks under Robolectric that the app runs with its own application class, and that a set-up
 * LoginActivity holds a HomeFragment in its container with three buttons present and visible.
 */
package co.obdedex.obdedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import co.obdedex.obdedex.modules.login.HomeFragment;
import co.obdedex.obdedex.modules.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsHomeWithItsControls() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ObdeDexApplication);
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // before it is looked up.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // A missing button fails at assertNotNull, before its visibility is checked.
        for (int id : new int[]{R.id.btn_facebook, R.id.btn_learn_more, R.id.btn_sign_in}) {
            View v = activity.findViewById(id);
            assertNotNull(v);
            assertEquals(View.VISIBLE, v.getVisibility());
        }
    }
}
