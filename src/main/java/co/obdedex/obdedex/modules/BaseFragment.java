/*
 * Abstract base for support fragments that, once destroyed, hands itself to the application's
 * LeakCanary watcher so a fragment still held afterwards can be reported.
 */
package co.obdedex.obdedex.modules;

import android.support.v4.app.Fragment;

import co.obdedex.obdedex.ObdeDexApplication;

import com.squareup.leakcanary.RefWatcher;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = ObdeDexApplication.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }
}
