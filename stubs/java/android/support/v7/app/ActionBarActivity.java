/* Stand-in for the Android support library's ActionBarActivity (appcompat-v7): a FragmentActivity
 * whose support action bar is the platform ActionBar, set from a Toolbar through the platform's
 * setActionBar (the app's theme has no window action bar). */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class ActionBarActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * This gives the platform ActionBar, unlike appcompat, which returns its own ActionBar class.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
