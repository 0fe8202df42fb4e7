/*
 * Runs the search screen. Each edit to the search box is posted on the Otto bus as a SearchEvent.
 * The cancel button acts as Back. Two header tabs control a ViewPager whose page 0 is stories and
 * page 1 is writers. Tab clicks and page changes both recolor the tab labels, and page scrolling
 * slides an underline across under the tabs. While started, the fragment listens on the bus only
 * to hide the keyboard when an event asks for it. Injection runs before the listeners are set,
 * since the text watcher posts through eventBus.
 */
package co.obdedex.obdedex.modules.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.SearchEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class SearchFragment extends BaseFragment {

    @Inject
    Bus eventBus;

    @Bind(R.id.btn_cancel)
    ObdeDexTextView btnCancel;

    @Bind(R.id.searchbox)
    ObdeDexEditText searchbox;

    @Bind(R.id.txt_stories)
    TextView txtStories;

    @Bind(R.id.btn_stories)
    RelativeLayout btnStories;

    @Bind(R.id.txt_writers)
    TextView txtWriters;

    @Bind(R.id.btn_writers)
    RelativeLayout btnWriters;

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private SearchPagerAdapter mAdapter;

    @Bind(R.id.underline)
    TextView underline;
    /**
     * Kept so onPageScrolled can change leftMargin on every scroll callback. The cast needs the
     * underline's parent to be a FrameLayout.
     */
    private FrameLayout.LayoutParams underlineParams;

    @Subscribe
    public void onSearchEvent(SearchEvent event) {
        if (event.getCloseKeyboard()) {
            hideSoftKeyboard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inject dependencies
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        // Must follow ButterKnife.bind, because it focuses searchbox.
        showSoftKeyboard();

        searchbox.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("keyword", s.toString());
                // Fires on every change, even when the box becomes empty. SearchStoriesFragment
                // ignores empty keywords and repeats of the current one.
                eventBus.post(new SearchEvent(s.toString()));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        //init bottom underline
        underlineParams = (FrameLayout.LayoutParams) underline.getLayoutParams();
        // Each tab takes half the screen, so screenWidth/4 is the centre of the first tab, less
        // 55dp. For example, with a 1080px screen and 55dp = 165px, leftMargin is 270 − 165 = 105.
        underlineParams.leftMargin = (Utils.screenWidth(getActivity()) / 4) - Utils.dpToPx(getActivity(), 55);
        underline.setLayoutParams(underlineParams);

        //header tabs onclick listener
        btnStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtStories.setTextColor(getActivity().getResources().getColor(R.color.custom_green));
                txtWriters.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
                // The page-change listener below applies the same colors when the selected page
                // changes.
                viewPager.setCurrentItem(0);
            }
        });

        //header tabs onclick listener
        btnWriters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtStories.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
                txtWriters.setTextColor(getResources().getColor(R.color.custom_green));
                viewPager.setCurrentItem(1);
            }
        });

        //init viewpager
        mAdapter = new SearchPagerAdapter(getChildFragmentManager());
        // With only two pages, this keeps both page fragments alive, so the hidden page keeps its
        // view and results.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each page spans the full screen but each tab only half, so the underline moves
                // half as far as the page scrolls. For example, at position 1 with offset 0 on a
                // 1080px screen, the margin is 540 + 0 + 270 − 165 = 645, under the second tab.
                underlineParams.leftMargin = ((Utils.screenWidth(getActivity()) * position) / 2) + (positionOffsetPixels / 2) +
                        (Utils.screenWidth(getActivity()) / 4) - Utils.dpToPx(getActivity(), 55);
                underline.setLayoutParams(underlineParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Only 0 and 1 can arrive, since the adapter reports two pages.
                switch (position) {
                    case 0:
                        txtStories.setTextColor(getActivity().getResources().getColor(R.color.custom_green));
                        txtWriters.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
                        break;
                    case 1:
                        txtStories.setTextColor(getResources().getColor(R.color.custom_light_gray_bbb));
                        txtWriters.setTextColor(getResources().getColor(R.color.custom_green));
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        //google analytics event tracker
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.tracker_screen_story_publish));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    @Override
    public void onStart() {
        // Registered only while started, so bus events posted while the fragment is stopped never
        // reach onSearchEvent.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.showSoftKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbind because hideSoftKeyboard reads searchbox's window token, and
        // searchbox is nulled by unbind.
        this.hideSoftKeyboard();
        ButterKnife.unbind(this);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        searchbox.requestFocus();

        // SHOW_FORCED keeps the keyboard showing until it is explicitly hidden, so leaving the
        // screen relies on hideSoftKeyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
