package co.obdedex.obdedex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs for a ViewPager, one per page. Each tab shows the page title (and the page icon
 * when the adapter is an IconTabProvider and the tab view holds an ImageView); tapping a tab
 * selects its page, and a line under the selected tab follows the pager while it scrolls.
 * Set the page change listener on this view rather than on the pager: it is forwarded.
 */
public class ObdeDexSlidingTabLayout extends HorizontalScrollView {

    /**
     * Colours of the selected-tab line and of the dividers, by tab position. A colour of 0 is
     * transparent, so nothing is drawn.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * Implemented by pager adapters whose tabs show an icon.
     */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /**
     * The space left before the selected tab when the strip scrolls, so part of the previous tab
     * stays visible. At density 3 this is 72 px.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 12;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private final int titleOffset;
    private final TabStrip tabStrip;

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private View.OnTouchListener tabTouchListener;

    /**
     * Empty arrays let the loops over tabs do nothing before setViewPager has run.
     */
    private View[] tabViews = new View[0];
    private TextView[] tabTitleViews = new TextView[0];

    public ObdeDexSlidingTabLayout(Context context) {
        this(context, null);
    }

    public ObdeDexSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObdeDexSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // The strip is at least as wide as this view, so weighted tabs share the whole width.
        setFillViewport(true);

        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new TabStrip(context);
        // The tab strip is the scroll view's only child.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
        // Reapplies the selection because subclasses colour the titles in updateTabSelection.
        updateTabSelection(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * With true, every tab gets the same width and the tabs fill the strip. Call before
     * setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Receives the pager's page events after this strip has handled them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    /**
     * Inflates layoutResId for each tab. The page title goes into the TextView with id textViewId;
     * with 0, or no such view, into the tab view itself when it is a TextView. Call before
     * setViewPager.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Set on every tab view (now and when the tabs are rebuilt). It sees each touch on a tab
     * before the tab handles it; returning false lets the tab still select its page, so a touch on
     * the tab that is already selected reaches only this listener.
     */
    public void setOnTabClickListener(View.OnTouchListener listener) {
        tabTouchListener = listener;
        for (View tabView : tabViews) {
            tabView.setOnTouchListener(listener);
        }
    }

    /**
     * The tab views, in page order, as built by the last setViewPager.
     */
    public View[] getTabViews() {
        // Returns a copy of the array. The views inside are the live tabs.
        return tabViews.clone();
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    protected TextView[] getTabTitleViews() {
        // Returns the internal array. An entry is null for a tab that has no title TextView.
        return tabTitleViews;
    }

    protected TabColorizer getTabColorizer() {
        return tabStrip.getTabColorizer();
    }

    /**
     * Marks the tab at position as selected (View.setSelected) and the others as not, so tab
     * layouts can use state lists for the selected look.
     */
    protected void updateTabSelection(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
    }

    /**
     * The tab used when no custom tab view is set: a bold, centred, upper-case title.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);

        TypedValue outValue = new TypedValue();
        // Resolves through references to a drawable id. If the theme lacks the attribute, the tab
        // has no background.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            textView.setBackgroundResource(outValue.resourceId);
        }

        // Converts dp to pixels: 12 dp at density 2 gives 24 px on each side.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter there are no tabs, and the arrays are emptied so later loops see none.
        if (adapter == null) {
            tabViews = new View[0];
            tabTitleViews = new TextView[0];
            return;
        }
        final View.OnClickListener tabClickListener = new TabClickListener();
        int count = adapter.getCount();
        tabViews = new View[count];
        tabTitleViews = new TextView[count];

        for (int i = 0; i < count; i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewLayoutId != 0) {
                // The strip is passed as parent with attachToRoot false. This lets the root's
                // layout params be made as LinearLayout params, which are reused below.
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                if (tabViewTextViewId != 0) {
                    // findViewById gives null when the id is absent, and the title then falls back
                    // to the tab view itself.
                    tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
                }
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }

            CharSequence title = adapter.getPageTitle(i);
            if (tabTitleView != null) {
                tabTitleView.setText(title);
            }
            if (adapter instanceof IconTabProvider) {
                ImageView iconView = findImageView(tabView);
                int iconResId = ((IconTabProvider) adapter).getPageIconResId(i);
                // Icon id 0 means no icon for that page.
                if (iconView != null && iconResId != 0) {
                    iconView.setImageResource(iconResId);
                }
            }
            // Icon-only tabs still name their page.
            tabView.setContentDescription(title);

            LinearLayout.LayoutParams lp;
            ViewGroup.LayoutParams current = tabView.getLayoutParams();
            // Layout params from the inflated layout are kept, so widths and margins set in XML
            // still apply.
            if (current instanceof LinearLayout.LayoutParams) {
                lp = (LinearLayout.LayoutParams) current;
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (distributeEvenly) {
                // Width 0 with weight 1 gives every tab an equal share of the strip.
                lp.width = 0;
                lp.weight = 1;
            }

            tabView.setOnClickListener(tabClickListener);
            if (tabTouchListener != null) {
                // A listener set later is added by setOnTabClickListener instead.
                tabView.setOnTouchListener(tabTouchListener);
            }

            tabStrip.addView(tabView, lp);
            tabViews[i] = tabView;
            tabTitleViews[i] = tabTitleView;
        }
        // Marks the pager's current page after the tabs are built.
        updateTabSelection(viewPager.getCurrentItem());
    }

    /**
     * Depth-first search: the view itself, then its children in order. The first ImageView found
     * wins.
     */
    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current tab into view when the strip is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls the strip so the tab at tabIndex, moved on by positionOffset pixels, sits one title
     * offset from the left edge.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // An index outside the built tabs is ignored.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab, when not moving, scrolls to its own left edge with no offset.
            // Otherwise the title offset is kept: tab left 400, offset 0 and title offset 72 give
            // scroll 328.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Remembers the pager state so onPageSelected can tell a jump from a drag.
         */
        private int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // positionOffset is a fraction from 0 to 1 of the way to the next page: 0.25 of a 200
            // px tab gives 50 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A page chosen by code or by a tap jumps without scroll events, so the line is moved
            // here; while the user drags, onPageScrolled moves it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            updateTabSelection(position);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tab's index is found by identity among the strip's children, so it always
            // matches the page order of the tabs.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    // Selecting the page triggers onPageSelected, which updates the line and the
                    // selection.
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * The row of tab views. It draws a thin line along its bottom, the thick line under the
     * selected tab and the dividers between tabs.
     */
    static class TabStrip extends LinearLayout {
        private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
        /**
         * Alpha constants are bytes, so they must stay within 0x00 to 0x7F. 0x26 is 38 of 255,
         * about 15%.
         */
        private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
        private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;
        private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
        private static final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;
        /**
         * A fraction of the strip height; onDraw clamps it to the range 0 to 1.
         */
        private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

        private final int bottomBorderThickness;
        private final Paint bottomBorderPaint;
        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint;
        private final Paint dividerPaint;
        private final float dividerHeight;

        private int selectedPosition;
        private float selectionOffset;

        private TabColorizer customTabColorizer;
        private final TabColorizer defaultTabColorizer;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this flag is cleared, and then the lines would
            // never be drawn.
            setWillNotDraw(false);

            final float density = getResources().getDisplayMetrics().density;

            TypedValue outValue = new TypedValue();
            int themeForegroundColor = Color.BLACK;
            // Uses the theme's foreground colour for the defaults, or black when the theme does
            // not define it.
            if (context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true)) {
                themeForegroundColor = outValue.data;
            }
            final int defaultBottomBorderColor = setColorAlpha(themeForegroundColor,
                    DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);
            final int defaultDividerColor = setColorAlpha(themeForegroundColor,
                    DEFAULT_DIVIDER_COLOR_ALPHA);

            defaultTabColorizer = new TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return DEFAULT_SELECTED_INDICATOR_COLOR;
                }

                @Override
                public int getDividerColor(int position) {
                    return defaultDividerColor;
                }
            };

            bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
            bottomBorderPaint = new Paint();
            bottomBorderPaint.setColor(defaultBottomBorderColor);

            selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            selectedIndicatorPaint = new Paint();

            dividerHeight = DEFAULT_DIVIDER_HEIGHT;
            dividerPaint = new Paint();
            // The width is truncated to whole pixels: density 1.5 gives 1 px.
            dividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density));
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            this.customTabColorizer = customTabColorizer;
            invalidate();
        }

        TabColorizer getTabColorizer() {
            return customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // With a 48 px strip, a height of 0.5 gives 24 px dividers.
            final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
            final TabColorizer tabColorizer = getTabColorizer();

            // The selected line; while the pager scrolls it slides and blends towards the next tab.
            if (childCount > 0 && selectedPosition < childCount) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = tabColorizer.getIndicatorColor(selectedPosition);

                // The line only moves toward a next tab. On the last tab the offset is ignored.
                if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                    int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                    if (color != nextColor) {
                        // With an offset of 0.25 the colour is 25% next colour and 75% current
                        // colour.
                        color = blendColors(nextColor, color, selectionOffset);
                    }
                    View nextTitle = getChildAt(selectedPosition + 1);
                    // The edges move linearly: a left edge going from 0 to 200 at offset 0.25
                    // gives 50.
                    left = (int) (selectionOffset * nextTitle.getLeft()
                            + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight()
                            + (1.0f - selectionOffset) * right);
                }

                // A fully transparent colour draws nothing, so the draw is skipped.
                if (Color.alpha(color) != 0) {
                    selectedIndicatorPaint.setColor(color);
                    canvas.drawRect(left, height - selectedIndicatorThickness, right, height,
                            selectedIndicatorPaint);
                }
            }

            if (bottomBorderThickness > 0) {
                canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
            }

            // Dividers between tabs, none after the last one.
            int separatorTop = (height - dividerHeightPx) / 2;
            for (int i = 0; i < childCount - 1; i++) {
                int dividerColor = tabColorizer.getDividerColor(i);
                if (Color.alpha(dividerColor) == 0) {
                    continue;
                }
                View child = getChildAt(i);
                dividerPaint.setColor(dividerColor);
                // Each divider is drawn on the right edge of its tab.
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                        separatorTop + dividerHeightPx, dividerPaint);
            }
        }

        private static int setColorAlpha(int color, byte alpha) {
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }

        /**
         * Mixes color1 and color2; ratio 1 gives color1, 0 gives color2.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            // Each channel is truncated to an int, so a blend can come out one step below the
            // exact value.
            final float inverseRation = 1f - ratio;
            float a = (Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverseRation);
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            return Color.argb((int) a, (int) r, (int) g, (int) b);
        }
    }
}
