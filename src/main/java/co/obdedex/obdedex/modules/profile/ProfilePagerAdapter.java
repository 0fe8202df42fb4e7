/*
 * Supplies the two pages of a profile view, a story list and a book list, both built for the user
 * given through setUserId and setIsMe. Each page it creates is also kept in adjustListViews at its
 * own position, so callers can reach the pages as AdjustListView.
 */
package co.obdedex.obdedex.modules.profile;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import co.obdedex.obdedex.modules.profile.book.UserBookFragment;
import co.obdedex.obdedex.modules.profile.list.ProfileStoryFragment;
import co.obdedex.obdedex.views.AdjustListView;

import java.util.ArrayList;

public class ProfilePagerAdapter extends FragmentPagerAdapter {
    private final int NUM_ITEMS = 2;
    private Context context;
    private ArrayList<AdjustListView> adjustListViews;
    private SparseArrayCompat<AdjustListView> adjustListViewSparseArrayCompat;
    private String userId;
    private boolean isMe;
    /**
     * userId and isMe must be set before the pager first asks for pages, because getItem reads
     * them only when it creates a fragment, and FragmentPagerAdapter reuses fragments already held
     * by the manager.
     */
    public ProfilePagerAdapter(Context context,
                               FragmentManager fm) {
        super(fm);
        this.context = context;
        adjustListViews = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = ProfileStoryFragment
                        .newInstance(position, userId, isMe);
                // Stored at index 0 so that the list index matches the page position.
                adjustListViews.add(position, (ProfileStoryFragment)fragment);
                break;
            case 1:
                UserBookFragment userBookFragment = UserBookFragment
                        .newInstance(position, userId, isMe);
                // Inserting at index 1 relies on page 0 having been created first, because
                // ArrayList.add needs an index no larger than the list size.
                adjustListViews.add(position, userBookFragment);
                fragment = userBookFragment;
                break;

            case 2:
                fragment = new Fragment();
                break;
            default:
                fragment = new Fragment();
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // Fixed at two, so the pager only asks for positions 0 and 1.
        return NUM_ITEMS;
    }

    public ArrayList<AdjustListView> getAdjustListViews() {
        return adjustListViews;
    }

    public void setAdjustListViews(ArrayList<AdjustListView> alvs) {
        adjustListViews = alvs;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }
}
