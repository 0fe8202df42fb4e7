/*
 * Lets the user pick Creative Commons license options for a story and hands the choice back to the
 * calling activity. onCreateView copies up to four incoming flags from the activity's intent into
 * licenseOptionFlag, binds the views and builds a LicenseOptionAdapter over that array. Taps on
 * list rows go through onListItemClicked, which calls toggleOption to restyle rows and write the
 * flags. The back arrow and the done button both call saveLicenseOptionAndGoBack, which returns
 * the array as the "licenseOption" result and finishes the activity. The link text opens a web
 * page fragment, and each view creation sends one screen hit to the analytics tracker.
 */
package co.obdedex.obdedex.modules.writer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.profile.WebviewFragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class LicenseOptionFragment extends BaseFragment {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.btn_done) TextView btnDone;
    @Bind(R.id.listview_license_option) ListView licenseOptionListView;
    @Bind(R.id.txt_cc_link) TextView txtCCLink;

    private LicenseOptionAdapter mAdapter;

    private final String TAG = getClass().getSimpleName();
    /**
     * Holds one flag per option in licenseOptionToIndex order: 0 attribution, 1 NC, 2 ND, 3 SA.
     * The same array reference goes to the adapter, is written by toggleOption and is put into the
     * result intent.
     */
    private boolean[] licenseOptionFlag = new boolean[4];


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_license_option, container, false);
        ButterKnife.bind(this, rootView);

        // The flags come from the hosting activity's intent, not from fragment arguments. Each
        // length check copies only the entries that are present, so a shorter array leaves the
        // rest false; for example, {true, true} sets only indexes 0 and 1.
        Bundle storyBundle = getActivity().getIntent().getExtras();
        if (storyBundle != null) {
            boolean[] licenseFlags = storyBundle.getBooleanArray("licenseOption");
            if (licenseFlags.length > 0) licenseOptionFlag[0] = licenseFlags[0];
            if (licenseFlags.length > 1) licenseOptionFlag[1] = licenseFlags[1];
            if (licenseFlags.length > 2) licenseOptionFlag[2] = licenseFlags[2];
            if (licenseFlags.length > 3) licenseOptionFlag[3] = licenseFlags[3];
        }

        Utils.setupToolbar(
                ((ActionBarActivity) getActivity()), toolbar,
                R.drawable.icon_back_gray, 0
        );
        // The toolbar arrow saves in the same way as Done, so both visible exits return the
        // current flags.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLicenseOptionAndGoBack();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLicenseOptionAndGoBack();
            }
        });

        mAdapter = new LicenseOptionAdapter(getActivity(), licenseOptionFlag);
        licenseOptionListView.setAdapter(mAdapter);
        licenseOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onListItemClicked(adapterView, view, i);
            }
        });
        // This runs after setAdapter because the height is summed from the adapter's rows. It
        // sizes the list so that every row shows at once.
        setListViewHeightBasedOnChildren(licenseOptionListView);

        txtCCLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transaction is added to the back stack, so back returns to this fragment.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_out_left,
                                R.anim.slide_in_left,
                                R.anim.slide_in_right,
                                R.anim.slide_out_right
                        )
                        .replace(R.id.container, WebviewFragment.newInstance(getString(R.string.title_creative_commons_license), "https://obdedex.co/creative-commons?hidenav=true"))
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Get tracker.
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        // This runs on every onCreateView, so coming back from the web page fragment records
        // another screen view.
        Tracker tracker = application.getDefaultTracker();
        // Set screen name.
        tracker.setScreenName(getString(R.string.tracker_screen_license_options));
        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return rootView;
    }


    /**** Method for Set Height of the ListView ****/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Measures every row the adapter produces and sets the list's height to their sum plus the
        // dividers between them. It returns without changing anything when no adapter is set.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A single view is passed back in as convertView, so each row reuses the previous one
            // just for measuring. Only the first row gets explicit layout params, and the reused
            // view keeps them.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The dividers fall only between rows, hence count minus one. For example, four rows of
        // 120px with a 2px divider give 480 + 2*3 = 486.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Keeps NC, ND and SA mutually exclusive. Ticking one of them unticks the other two, and
     * tapping one that is already ticked just unticks it. Index 0 (attribution) has no case, so
     * tapping that row changes nothing. Example: with NC ticked, tapping row 3 ticks SA and clears
     * NC and ND.
     */
    private void onListItemClicked(AdapterView<?> adapterView, View view, int index) {
        switch (index) {
            case 1: // Non-Commercial (NC)
                if (licenseOptionFlag[index]) {
                    toggleOption(index, false); // untick
                } else {
                    toggleOption(index, true);  // tick
                    toggleOption(licenseOptionToIndex(LicenseOption.NON_DERIVATIVE), false);
                    toggleOption(licenseOptionToIndex(LicenseOption.SHARE_ALIKE), false);
                }
                break;
            case 2: // No-Derivatives (ND)
                if (licenseOptionFlag[index]) {
                    toggleOption(index, false);
                } else {
                    toggleOption(index, true);
                    toggleOption(licenseOptionToIndex(LicenseOption.NON_COMMERCIAL), false);
                    toggleOption(licenseOptionToIndex(LicenseOption.SHARE_ALIKE), false);
                }
                break;
            case 3: // Share-Alike (SA)
                if (licenseOptionFlag[index]) {
                    toggleOption(index, false);
                } else {
                    toggleOption(index, true); // tick
                    toggleOption(licenseOptionToIndex(LicenseOption.NON_COMMERCIAL), false);
                    toggleOption(licenseOptionToIndex(LicenseOption.NON_DERIVATIVE), false);
                }
                break;
        }
    }

    /**
     * Maps each option to its slot in licenseOptionFlag, which is also its row position in the
     * list.
     */
    public static int licenseOptionToIndex(LicenseOption lo) {
        int index = 0;
        switch(lo) {
            case ATTRIBUTION: index = 0;
                break;
            case NON_COMMERCIAL: index = 1;
                break;
            case NON_DERIVATIVE: index = 2;
                break;
            case SHARE_ALIKE: index = 3;
                break;
        }
        return index;
    }

    /**
     * Inverse of licenseOptionToIndex for 0 to 3; any other index maps to ATTRIBUTION.
     */
    public static LicenseOption indexToLicenseOption(int index) {
        LicenseOption lo;
        switch(index) {
            case 0: lo = LicenseOption.ATTRIBUTION;
                break;
            case 1: lo = LicenseOption.NON_COMMERCIAL;
                break;
            case 2: lo = LicenseOption.NON_DERIVATIVE;
                break;
            case 3: lo = LicenseOption.SHARE_ALIKE;
                break;
            default: lo = LicenseOption.ATTRIBUTION;
                break;
        }
        return lo;
    }

    /**
     * Restyles the row at the given adapter position and records its flag. If that row is off
     * screen, the method returns before writing licenseOptionFlag, so the flag stays unchanged.
     */
    private void toggleOption(int index, boolean active) {
        float ALPHA_INACTIVE = 0.3f;
        float ALPHA_ACTIVE = 1f;
        int COLOR_ACTIVE = getActivity().getResources().getColor(R.color.custom_txt_color);
        int COLOR_INACTIVE = getActivity().getResources().getColor(R.color.custom_light_gray_bbb);

        // getChildAt counts only on-screen children, so the adapter position is shifted by the
        // first visible position.
        View wantedView = licenseOptionListView.getChildAt(index - licenseOptionListView.getFirstVisiblePosition());
        if (wantedView == null) return;

        ImageView imgLicenseOption = (ImageView) wantedView.findViewById(R.id.license_img);
        TextView txtLicenseOptionTitle = (TextView) wantedView.findViewById(R.id.license_title);
        TextView txtLicenseOptionDesc = (TextView) wantedView.findViewById(R.id.license_desc);

        // A ticked row is drawn at full opacity in the text color; an unticked row is drawn at 0.3
        // alpha in light gray.
        if (active) { // If going to "Tick" this option then
            imgLicenseOption.setAlpha(ALPHA_ACTIVE);
            txtLicenseOptionTitle.setTextColor(COLOR_ACTIVE);
            txtLicenseOptionDesc.setTextColor(COLOR_ACTIVE);
        } else { // If going to "UnTick" this option then
            imgLicenseOption.setAlpha(ALPHA_INACTIVE);
            txtLicenseOptionTitle.setTextColor(COLOR_INACTIVE);
            txtLicenseOptionDesc.setTextColor(COLOR_INACTIVE);
        }
        licenseOptionFlag[index] = active;
    }

    /**
     * Returns the flags with RESULT_OK under the same "licenseOption" key the fragment reads them
     * from, then closes the hosting activity.
     */
    private void saveLicenseOptionAndGoBack() {
        Intent licenseData = new Intent();
        licenseData.putExtra("licenseOption", licenseOptionFlag);
        getActivity().setResult(Activity.RESULT_OK, licenseData);
        getActivity().finish();
    }

}
