/*
 * Supplies the two pages of the highlight ViewPager: a HighlightStoriesFragment at position 0 and
 * a ReadlistFragment at position 1. FragmentPagerAdapter calls getItem only when the
 * FragmentManager does not already hold that page's fragment.
 */
package co.obdedex.obdedex.modules.story.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.obdedex.obdedex.modules.readlist.ReadlistFragment;

public class HighlightPagerAdapter extends FragmentPagerAdapter {
    private final int NUM_ITEMS = 2;

    public HighlightPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        switch(position) {
            case 0:
                fragment = new HighlightStoriesFragment();
                break;
            case 1:
                fragment = new ReadlistFragment();
                break;
            default:
                // This branch is not reached while getCount returns 2; it returns an empty
                // Fragment so the method never returns null.
                fragment = new Fragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
