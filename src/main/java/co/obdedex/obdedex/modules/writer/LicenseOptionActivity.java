package co.obdedex.obdedex.modules.writer;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.constants.ModuleType;

/**
 * Hosts LicenseOptionFragment. The caller passes the four licence flags as the boolean array
 * extra "licenseOption"; the fragment sets RESULT_OK with the edited array under the same key
 * when Done or the toolbar's back is tapped. The system back leaves without a result.
 */
public class LicenseOptionActivity extends ActionBarActivity {

    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);
        // The fragment replaces R.id.container with the Creative Commons page, so it needs it.
        setContentView(R.layout.activity_blank);

        // On recreation the fragment manager restores LicenseOptionFragment itself; adding one
        // here as well would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, new LicenseOptionFragment());
            ft.commit();
        }
    }
}
