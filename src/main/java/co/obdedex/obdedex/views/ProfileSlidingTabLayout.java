package co.obdedex.obdedex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * The tab strip of a profile, which sits inside the profile's CoordinatedHeader. Its tabs share
 * the width evenly, the selected title takes the indicator colour, and a vertical drag that starts
 * on a tab goes to the strip's own OnTouchListener (which scrolls the current list under the
 * header) instead of to the tab.
 */
public class ProfileSlidingTabLayout extends ObdeDexSlidingTabLayout {

    /**
     * Opaque grey, used for every title that is not selected.
     */
    private static final int UNSELECTED_TITLE_COLOR = 0xFF9B9B9B;

    private final int touchSlop;
    private View.OnTouchListener stripTouchListener;
    private MotionEvent downEvent;
    private boolean draggingVertically;

    public ProfileSlidingTabLayout(Context context) {
        this(context, null);
    }

    public ProfileSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set in the constructor, so it is in place before any setViewPager call builds the tabs.
        setDistributeEvenly(true);
        // The touch slop, in pixels for this display.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Kept to hand it the press of a drag that a tab received first.
        stripTouchListener = listener;
        super.setOnTouchListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recycleDownEvent();
                // A copy is kept because the framework may reuse the event after dispatch. The
                // previous copy is recycled first.
                downEvent = MotionEvent.obtain(ev);
                draggingVertically = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!draggingVertically && downEvent != null && stripTouchListener != null) {
                    float dy = ev.getY() - downEvent.getY();
                    float dx = ev.getX() - downEvent.getX();
                    // A drag counts as vertical past the slop and when it is steeper than it is
                    // wide: dy 20, dx 5 and slop 16 qualify.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        draggingVertically = true;
                        // The listener missed the press, which went to a tab; it gets it now so
                        // that it measures the drag from where the finger went down.
                        stripTouchListener.onTouch(this, downEvent);
                        // From here the strip takes the gesture: the tab gets ACTION_CANCEL, and
                        // later events reach the strip's listener.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Each gesture starts undecided, and the saved press is released.
                draggingVertically = false;
                recycleDownEvent();
                break;
        }
        // Keeps intercepting for the rest of a vertical drag.
        return draggingVertically || super.onInterceptTouchEvent(ev);
    }

    private void recycleDownEvent() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    @Override
    protected void updateTabSelection(int position) {
        super.updateTabSelection(position);
        TextView[] titles = getTabTitleViews();
        TabColorizer colorizer = getTabColorizer();
        for (int i = 0; i < titles.length; i++) {
            if (titles[i] != null) {
                // The selected title takes the indicator colour for its own position.
                titles[i].setTextColor(i == position ? colorizer.getIndicatorColor(i) : UNSELECTED_TITLE_COLOR);
            }
        }
    }
}
