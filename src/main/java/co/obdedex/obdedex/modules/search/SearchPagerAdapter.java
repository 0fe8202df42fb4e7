/*
 * Supplies the two search pages to the ViewPager: stories at position 0 and writers at position 1.
 * These match the tab indices SearchFragment passes to setCurrentItem. FragmentPagerAdapter calls
 * getItem only when it holds no fragment for a position, so each call builds a fresh instance.
 */
package co.obdedex.obdedex.modules.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    private final int NUM_ITEMS = 2;

    public SearchPagerAdapter(FragmentManager fm){
        super(fm);
    }

    /**
     * Get the fragment based on the position
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        switch (position) {
            case 0: {
                fragment = new SearchStoriesFragment();
                break;
            }
            case 1: {
                fragment = new SearchWritersFragment();
                break;
            }
            default: {
                // Not reached while getCount is 2. A plain Fragment avoids returning null.
                fragment = new Fragment();
                break;
            }
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
