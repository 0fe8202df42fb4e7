/*
 * Builds a swipeable tutorial from two parallel string arrays, one title and one text per page,
 * with a row of dots and a next button under the pager. onCreateView reads the arrays before it
 * sets the adapter, because the adapter and the dots both size themselves from them. The
 * page-change listener and the restore step both go through showPage, which keeps the marked dot
 * and the button label in step with the pager. The current page survives recreation in the
 * saved-state bundle under STATE_PAGE, and every way out goes through close.
 */
package co.obdedex.obdedex.modules.login;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.modules.BaseFragment;

/**
 * "Learn more" from HomeFragment: a few swipeable pages about the app, with a dot per page. Back,
 * the back button and "done" on the last page all return to HomeFragment, which put this fragment
 * on the back stack.
 */
public class TutorialFragment extends BaseFragment {

    /**
     * Key of the current page in the saved-state bundle, written in onSaveInstanceState and read
     * back in onCreateView.
     */
    private static final String STATE_PAGE = "page";

    private ViewPager pager;
    private LinearLayout dots;
    private Button btnNext;

    private String[] titles;
    private String[] texts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        // Read before the adapter is set below, since getCount and instantiateItem index into
        // these arrays.
        titles = getResources().getStringArray(R.array.tutorial_titles);
        texts = getResources().getStringArray(R.array.tutorial_texts);

        pager = (ViewPager) view.findViewById(R.id.tutorial_pager);
        dots = (LinearLayout) view.findViewById(R.id.tutorial_dots);
        btnNext = (Button) view.findViewById(R.id.tutorial_btn_next);
        Button btnBack = (Button) view.findViewById(R.id.tutorial_btn_back);

        pager.setAdapter(new TutorialPagerAdapter());
        // One dot per title, added in page order, so showPage can match a child index to a pager
        // position.
        addDots(titles.length);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three titles, "next" on page 2 gives 3, which is not below 3, so the
                // tutorial closes instead of moving on.
                int next = pager.getCurrentItem() + 1;
                if (next < titles.length) {
                    pager.setCurrentItem(next);
                } else {
                    close();
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // A first creation starts at page 0; after recreation the saved page is used, again 0 if
        // none was stored.
        int page = savedInstanceState != null ? savedInstanceState.getInt(STATE_PAGE, 0) : 0;
        pager.setCurrentItem(page);
        // Sets the dot and button for the starting page here instead of waiting for the listener
        // to report a page change.
        showPage(page);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pager is still null if this fragment's view was never created; then no page is stored
        // and a restore starts at 0.
        if (pager != null) {
            outState.putInt(STATE_PAGE, pager.getCurrentItem());
        }
    }

    private void addDots(int count) {
        // Sizes in dp are turned into pixels so the dots keep one physical size on every screen
        // density: an 8 dp dot with 4 dp on each side.
        int size = Utils.dpToPx(getActivity(), 8);
        int margin = Utils.dpToPx(getActivity(), 4);
        // Cleared first so a second call replaces the dots instead of adding a second set.
        dots.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.tutorial_dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            dots.addView(dot, lp);
        }
    }

    /**
     * Marks the dot of the page and turns "next" into "done" on the last page.
     */
    private void showPage(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Only the dot at position is selected and every other one is cleared, so after a
            // swipe just one stays marked.
            dots.getChildAt(i).setSelected(i == position);
        }
        // With four titles, position 3 (and anything past it) shows "done"; every earlier page
        // shows "next".
        btnNext.setText(position >= titles.length - 1 ? R.string.tutorial_done : R.string.tutorial_next);
    }

    private void close() {
        // The same as the back key: pops this fragment and shows HomeFragment again.
        getActivity().onBackPressed();
    }

    private class TutorialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The shorter array wins, so a title without a text, or a text without a title, gets
            // no page and instantiateItem never indexes past either array.
            return Math.min(titles.length, texts.length);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_tutorial_page, container, false);
            ((TextView) page.findViewById(R.id.tutorial_page_title)).setText(titles[position]);
            ((TextView) page.findViewById(R.id.tutorial_page_text)).setText(texts[position]);
            // The page view is added by the adapter itself and returned as its key, which
            // isViewFromObject matches by identity.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
