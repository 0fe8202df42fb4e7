package co.obdedex.obdedex;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AbsListView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small helpers shared by the screens: sizes, validation, paging links, toolbars and lists.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    // Farther than this many rows, a smooth scroll first jumps close to its target.
    private static final int SMOOTH_SCROLL_MAX_ROWS = 10;

    /**
     * Rounds to the nearest pixel. 16 dp at density 1.5 gives 24 px, and 1 dp at density 1.5 gives
     * 2 px, because 1.5 rounds up.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Null and empty text are rejected before the pattern is tried.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * True when the text, without leading and trailing spaces, is minLength to maxLength
     * characters long, both bounds included.
     */
    public static boolean isValidStringInput(CharSequence input, int minLength, int maxLength) {
        if (input == null) {
            return false;
        }
        // Only inner spaces count toward the length, so "  ab c " has length 4.
        int length = input.toString().trim().length();
        return length >= minLength && length <= maxLength;
    }

    /**
     * The query parameters of a "next" link as a map, decoded, in the link's order, so they can
     * go straight into a @QueryMap. A bare query string ("offset=20&limit=20") works too. A null,
     * empty or query-less link gives an empty map.
     */
    public static Map<String, String> getQueryMap(String url) {
        // The map keeps the link's order. A repeated name keeps its first position but takes the
        // last value.
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (url == null || url.isEmpty()) {
            return map;
        }

        String query;
        int questionMark = url.indexOf('?');
        if (questionMark >= 0) {
            query = url.substring(questionMark + 1);
        } else if (!url.contains("://") && url.contains("=")) {
            query = url;
        } else {
            return map;
        }

        // The fragment is cut off before splitting; otherwise "limit=20#top" would give the value
        // "20#top".
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }

        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals >= 0 ? pair.substring(0, equals) : pair;
            String value = equals >= 0 ? pair.substring(equals + 1) : "";
            name = decode(name);
            // A pair such as "=5" has no name and is dropped.
            if (!name.isEmpty()) {
                map.put(name, decode(value));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            // This also turns '+' into a space.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch does not run in practice.
            return s;
        } catch (IllegalArgumentException e) {
            // A stray '%' in the link; keep the text as it came.
            Log.e(TAG, "Could not decode " + s);
            return s;
        }
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, to fit in maxWidth x maxHeight. A bitmap
     * that already fits is returned as it is; otherwise the result is a new bitmap and the
     * original is left untouched.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int maxWidth, int maxHeight) {
        // With a null bitmap or non-positive bounds, the bitmap comes back as it is instead of
        // being scaled to nothing.
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }

        // The tighter axis sets the scale. Fitting 2000 x 1000 into 800 x 800 gives min(0.4, 0.8)
        // = 0.4, so the result is 800 x 400.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // Each side is at least 1 pixel. A very thin image could otherwise round to 0, and
        // createScaledBitmap rejects a zero size.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Makes the toolbar the activity's action bar. The screens draw their own title view, so the
     * action bar's title is hidden. A navigation icon (0 for none) goes back like the back key;
     * a screen that wants something else sets its own listener afterwards. logo is 0 for none.
     */
    public static void setupToolbar(final ActionBarActivity activity, Toolbar toolbar,
                                    int navigationIcon, int logo) {
        if (activity == null || toolbar == null) {
            return;
        }

        // The support action bar exists only after this call, which is why its title is hidden
        // afterwards.
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (navigationIcon != 0) {
            toolbar.setNavigationIcon(navigationIcon);
            // This replaces any navigation listener set earlier on this toolbar.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }

        if (logo != 0) {
            toolbar.setLogo(logo);
        }
    }

    /**
     * Smooth-scrolls the list so the row at position is at the top. From far away it first jumps
     * to a few rows short of the target, so the animation stays short. The list's own scroll
     * listener is left alone.
     */
    public static void smoothScrollToPosition(final AbsListView listView, final int position) {
        if (listView == null) {
            return;
        }
        int first = listView.getFirstVisiblePosition();
        // For example, with 50 as the first visible row and 5 as the target, the rows are 45
        // apart, so it jumps to 15 and animates the last 10. Within 10 rows there is no jump.
        if (first - position > SMOOTH_SCROLL_MAX_ROWS) {
            listView.setSelection(position + SMOOTH_SCROLL_MAX_ROWS);
        } else if (position - first > SMOOTH_SCROLL_MAX_ROWS) {
            listView.setSelection(position - SMOOTH_SCROLL_MAX_ROWS);
        }
        // Posted so the jump above is laid out before the animation starts from it.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // An offset of 0 puts the row's top at the list's top.
                listView.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }
}
