package co.obdedex.obdedex.modules;

import android.support.v7.app.ActionBarActivity;

import co.obdedex.obdedex.ObdeDexApplication;

import com.squareup.leakcanary.RefWatcher;

/**
 * Hands every destroyed activity to the leak watcher, as BaseFragment does for fragments.
 */
public abstract class BaseActivity extends ActionBarActivity {
    @Override
    protected void onDestroy() {
        // Watched only after super.onDestroy, when nothing should still need this activity.
        super.onDestroy();
        RefWatcher refWatcher = ObdeDexApplication.getRefWatcher(this);
        // The watcher may be absent, so a null result means nothing is watched.
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }
}
