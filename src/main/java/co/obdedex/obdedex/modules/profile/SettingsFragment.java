/*
 * Shows the settings screen. After injecting its dependencies it inflates the layout, binds the
 * toolbar and list view, and puts a SettingsAdapter into the list. It then reports a screen view
 * to Google Analytics.
 */
package co.obdedex.obdedex.modules.profile;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseFragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class SettingsFragment extends BaseFragment {
    public static final String TAG = "SETTINGS";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list_view)
    ListView listView;

    @Inject
    Bus eventBus;

    private SettingsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must come before the toolbar and list are used, since both fields stay null
        // until then.
        ButterKnife.bind(this, view);
        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back, 0);
        // The adapter is given the Application, which it casts to ObdeDexApplication for its own
        // injection.
        mAdapter = new SettingsAdapter(getActivity().getApplication());
        listView.setAdapter(mAdapter);

        //=================GOOGLE ANALYTICS===============//
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        // A screen view is sent each time the view is created, so a rebuilt view reports again.
        Tracker mTracker = application.getDefaultTracker();

        // Set screen name.
        mTracker.setScreenName(getString(R.string.tracker_screen_settings));

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

}
