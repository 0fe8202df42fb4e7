package co.obdedex.obdedex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

/**
 * A header laid over the top of the lists of a ViewPager, which slides up as the list of the
 * current page scrolls. Each page stores its own vertical offset (0 = fully shown, -maxHeight =
 * slid up as far as it goes); the header is moved to the offset of the current page.
 */
public class CoordinatedHeader extends FrameLayout {

    /**
     * Keyed by page index. Values are clamped when stored, but they are not clamped again when
     * maxHeight changes later.
     */
    private final SparseArray<Float> coordinates = new SparseArray<>();
    /**
     * Starts at page 0 until restoreCoordinateAfterPageChange is called.
     */
    private int currentPage;
    /**
     * Negative until a list has told how far the header may slide; until then offsets are only
     * kept at or below 0.
     */
    private int maxHeight = -1;

    public CoordinatedHeader(Context context) {
        super(context);
    }

    public CoordinatedHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatedHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * How far the header may slide up, in pixels.
     */
    public void setMaxHeight(int maxHeight) {
        // A negative height becomes 0, which keeps the header fully shown.
        this.maxHeight = Math.max(0, maxHeight);
    }

    /**
     * Stores the offset of the page at index, clamped to [-maxHeight, 0], and moves the header to
     * it when that page is the current one.
     */
    public void storeCoordinate(int index, float y) {
        float clamped = clamp(y);
        coordinates.put(index, clamped);
        if (index == currentPage) {
            // Only the current page moves the header; the other pages just remember their offsets.
            setTranslationY(clamped);
        }
    }

    /**
     * The stored offset of the page at index, 0 for a page that has not scrolled yet.
     */
    public int getCurrentY(int index) {
        Float y = coordinates.get(index);
        // Rounds half up: -12.5 gives -12.
        return y == null ? 0 : Math.round(y);
    }

    /**
     * Makes position the current page. The header stays where the previous page left it: the new
     * page takes that offset, and its list is then scrolled to match it (getCurrentY), so the
     * header does not jump on a tab change.
     */
    public void restoreCoordinateAfterPageChange(int position, int previousPage) {
        Float previous = coordinates.get(previousPage);
        // A previous page with no stored offset uses the place where the header sits now.
        float y = previous != null ? previous : getTranslationY();
        // currentPage is set first, so storeCoordinate sees the new page as current and moves the
        // header.
        currentPage = position;
        storeCoordinate(position, y);
    }

    private float clamp(float y) {
        if (y > 0) {
            return 0;
        }
        // While maxHeight is still -1 there is no lower bound.
        if (maxHeight >= 0 && y < -maxHeight) {
            return -maxHeight;
        }
        return y;
    }
}
