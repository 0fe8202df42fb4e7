/* Stand-in for the Android support library's SwipeRefreshLayout: holds one content child and a
 * spinner (a platform indeterminate ProgressBar) shown while refreshing. Pulling the content
 * down from its top far enough starts a refresh and tells the OnRefreshListener; setRefreshing
 * shows or hides the spinner without telling the listener. */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Shows its spinner, a platform ProgressBar, only while refreshing and keeps it hidden while the
 * content is pulled, unlike the support class, whose spinner circle follows the pull down and then
 * settles while refreshing.
 */
public class SwipeRefreshLayout extends ViewGroup {
    private static final int SPINNER_SIZE = 40; // dp
    private static final int DEFAULT_SPINNER_TOP = 16; // dp
    private static final int REFRESH_TRIGGER_DISTANCE = 64; // dp
    private static final float DRAG_RATE = .5f;

    /** Told when a pull starts a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar mSpinner;
    private final int mTouchSlop;
    private final int mSpinnerSize;
    private final int mTriggerDistance;
    private int mSpinnerTop;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialDownY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpinnerSize = (int) (SPINNER_SIZE * density);
        mSpinnerTop = (int) (DEFAULT_SPINNER_TOP * density);
        mTriggerDistance = (int) (REFRESH_TRIGGER_DISTANCE * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        mSpinner.setVisibility(GONE);
        addView(mSpinner);
        // The spinner is drawn above the content.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows or hides the spinner; the listener is not told. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mSpinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /** The spinner takes the first colour of the scheme. */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            int color = getResources().getColor(colorResIds[0], getContext().getTheme());
            mSpinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    /** The spinner shows at end pixels from the top while refreshing. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        // This stub ignores scale and start and only sets where the spinner sits, while the
        // support class starts the spinner at start, moves it to end and, with scale, grows it in.
        mSpinnerTop = end;
        requestLayout();
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSpinner) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int spinnerIndex = indexOfChild(mSpinner);
        if (spinnerIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return spinnerIndex;
        }
        return i >= spinnerIndex ? i + 1 : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        int spinnerSpec = MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY);
        mSpinner.measure(spinnerSpec, spinnerSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        int width = r - l;
        int spinnerLeft = (width - mSpinner.getMeasuredWidth()) / 2;
        mSpinner.layout(spinnerLeft, mSpinnerTop, spinnerLeft + mSpinner.getMeasuredWidth(),
                mSpinnerTop + mSpinner.getMeasuredHeight());
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // This stub reads only the first pointer's Y and ignores pointers going down or
                // up, unlike the support class, which follows the active pointer.
                if (ev.getY() - mInitialDownY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && ev.getY() - mInitialDownY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged && (ev.getY() - mInitialDownY) * DRAG_RATE > mTriggerDistance) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return true;
    }
}
