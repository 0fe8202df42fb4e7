/*
 * Hosts a ReadlistDetailFragment for one Readlist read from the intent. It unwraps the "readlist"
 * Parceler extra, then places the fragment in R.id.container on first creation. The activity is
 * registered on the Otto bus only between onStart and onStop. readlist stays null when the extra
 * is missing, and that null is passed on to the fragment.
 */
package co.obdedex.obdedex.modules.readlist;

import android.os.Bundle;
import android.os.Parcelable;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.Readlist;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseActivity;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import org.parceler.Parcels;

public class ReadlistActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();

    Readlist readlist;

    @Inject
    Bus eventBus;

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with unregister in onStop, so the bus never holds a stopped activity. eventBus is
        // set in onCreate, which runs before onStart.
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
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);

        setContentView(R.layout.activity_blank);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing bundle or extra leaves readlist null rather than failing.
            Parcelable parcelable = extras.getParcelable("readlist");
            if (parcelable != null) {
                readlist = Parcels.unwrap(parcelable);
            }
        }

        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container,
                            ReadlistDetailFragment.newInstance(readlist))
                    .commit();
        }
    }
}
