/*
 * Maps each tab position of the main pager to a new fragment, a title and an icon. The TAB_
 * constants are the positions other classes compare against, as NotificationFragment does with
 * TAB_NOTIFICATIONS. The count is fixed at NUM_TABS, so the switch in getItem and the TAB_ICONS
 * table need an entry for every position from 0 to 4. A missing title only gives a null page
 * title.
 */
package co.obdedex.obdedex.modules.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.modules.notification.NotificationFragment;
import co.obdedex.obdedex.modules.profile.MyProfileFragment;
import co.obdedex.obdedex.modules.story.list.FeedFragment;
import co.obdedex.obdedex.modules.story.list.HighlightFragment;
import co.obdedex.obdedex.modules.story.list.RecommendedFragment;
import co.obdedex.obdedex.views.ObdeDexSlidingTabLayout;

/**
 * The five tabs of MainActivity, in this order: staff picks, stories for you, feed,
 * notifications (MainActivity's TAB_INDEX_NOTIFICATIONS) and my profile. Titles come from
 * R.array.tab_titles, in the same order.
 */
public class ObdeDexPagerAdapter extends FragmentPagerAdapter implements ObdeDexSlidingTabLayout.IconTabProvider {

    public static final int TAB_STAFF_PICKS = 0;
    public static final int TAB_STORIES_FOR_YOU = 1;
    public static final int TAB_FEED = 2;
    public static final int TAB_NOTIFICATIONS = 3;
    public static final int TAB_MY_PROFILE = 4;
    /**
     * Must equal the number of cases in getItem and the length of TAB_ICONS; getCount reports this
     * value.
     */
    private static final int NUM_TABS = 5;

    private static final int[] TAB_ICONS = {
            R.drawable.tab_icon_staff_picks,
            R.drawable.tab_icon_stories_for_you,
            R.drawable.tab_icon_feed,
            R.drawable.tab_icon_notifications,
            R.drawable.tab_icon_my_profile
    };

    private final String[] tabTitles;

    public ObdeDexPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Titles are resolved once in the constructor, so the adapter keeps no reference to the
        // context.
        tabTitles = context.getResources().getStringArray(R.array.tab_titles);
    }

    /**
     * Called once per tab: the fragment manager keeps the fragment afterwards.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case TAB_STAFF_PICKS:
                return new HighlightFragment();
            case TAB_STORIES_FOR_YOU:
                return new RecommendedFragment();
            case TAB_FEED:
                return new FeedFragment();
            case TAB_NOTIFICATIONS:
                return new NotificationFragment();
            case TAB_MY_PROFILE:
                return new MyProfileFragment();
            default:
                // Reached only if NUM_TABS and the switch disagree.
                throw new IllegalArgumentException("No tab at position " + position);
        }
    }

    @Override
    public int getCount() {
        return NUM_TABS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A short title array gives null instead of an index error: with four titles, the profile
        // tab at position 4 has no title.
        return position < tabTitles.length ? tabTitles[position] : null;
    }

    @Override
    public int getPageIconResId(int position) {
        // Not bounds-checked; it relies on position staying below NUM_TABS, which equals the
        // length of this table.
        return TAB_ICONS[position];
    }
}
