/*
 * Sets up a two-page pager under a sliding tab strip inside the notifications tab, with the pages
 * held by the child fragment manager so they belong to this fragment. Each page the adapter
 * instantiates is recorded in pages, which onScrollToTop reads at the current pager index to reach
 * that page's list. The bus registration runs from onStart to onStop, so scroll events are handled
 * only while the fragment is started. pager is cleared in onDestroyView, so an event that arrives
 * while the view is gone returns early.
 */
package co.obdedex.obdedex.modules.notification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.ScrollToTopEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.main.ObdeDexPagerAdapter;
import co.obdedex.obdedex.views.ObdeDexSlidingTabLayout;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * The notifications tab of MainActivity: two pages, activity (follows and what happens to one's
 * own stories) and stories (new and updated stories of followed writers). MainActivity clears
 * the count on the server and refreshes the lists when this tab is opened; the pages reload
 * themselves on NotificationListNeedsUpdateEvent.
 */
public class NotificationFragment extends BaseFragment {

    /**
     * Position 0 is the activity page; getItem gives the stories page for any other position.
     */
    public static final int PAGE_ACTIVITY = 0;
    private static final int NUM_PAGES = 2;

    @Inject
    Bus eventBus;

    private ViewPager pager;
    /**
     * Indexed by pager position and filled as instantiateItem runs; an entry stays null until its
     * page has been instantiated.
     */
    private final Fragment[] pages = new Fragment[NUM_PAGES];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        pager = (ViewPager) view.findViewById(R.id.notification_pager);
        ObdeDexSlidingTabLayout tabs = (ObdeDexSlidingTabLayout) view.findViewById(R.id.notification_tabs);

        final String[] titles = {
                getString(R.string.notification_tab_activity),
                getString(R.string.notification_tab_stories)
        };
        // The child fragment manager keeps the pages nested in this fragment, so they are saved
        // and restored with it.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == PAGE_ACTIVITY
                        ? new ActivityNotificationFragment()
                        : new StoryNotificationFragment();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Also a page restored by the fragment manager, which getItem never sees.
                Object page = super.instantiateItem(container, position);
                // Records the page whether getItem just made it or the fragment manager restored
                // it.
                pages[position] = (Fragment) page;
                return page;
            }

            @Override
            public int getCount() {
                return NUM_PAGES;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        tabs.setDistributeEvenly(true);
        tabs.setCustomTabView(R.layout.view_notification_tab, R.id.notification_tab_title);
        tabs.setCustomTabColorizer(new ObdeDexSlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.custom_green);
            }

            @Override
            public int getDividerColor(int position) {
                // Color value 0 is fully transparent, so no divider shows between the tabs.
                return 0;
            }
        });
        tabs.setViewPager(pager);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pager = null;
    }

    /**
     * A tap on the notifications tab of MainActivity scrolls the page in view back to the top.
     */
    @Subscribe
    public void onScrollToTop(ScrollToTopEvent event) {
        // Taps on other main tabs are ignored, as are events that come while there is no view.
        if (event.getTabIndex() != ObdeDexPagerAdapter.TAB_NOTIFICATIONS || pager == null) {
            return;
        }
        // The entry may still be null; instanceof is then false for both types, and listView stays
        // null.
        Fragment page = pages[pager.getCurrentItem()];
        ListView listView = null;
        if (page instanceof ActivityNotificationFragment) {
            listView = ((ActivityNotificationFragment) page).listView;
        } else if (page instanceof StoryNotificationFragment) {
            listView = ((StoryNotificationFragment) page).listView;
        }
        Utils.smoothScrollToPosition(listView, 0);
    }
}
