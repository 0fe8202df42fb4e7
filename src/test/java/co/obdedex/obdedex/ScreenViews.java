package co.obdedex.obdedex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finds what the screen shows, as a user would see it. */
public final class ScreenViews {

    private ScreenViews() {
    }

    public static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // Breadth-first: the list grows while it is walked, so an index loop is used, since a
        // for-each loop would throw ConcurrentModificationException.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) views.get(i);
                for (int c = 0; c < g.getChildCount(); c++) views.add(g.getChildAt(c));
            }
        }
        return views;
    }

    /** Taps the topmost shown view with this text. */
    public static void clickText(Activity activity, String text) {
        View found = null;
        for (View v : all(activity.getWindow().getDecorView())) {
            // The last match wins. Later in breadth-first order means deeper or a later sibling,
            // which draws on top.
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) found = v;
        }
        assertTrue("nothing shows " + text, found != null);
        found.performClick();
        // Lets the click's work and any backend answers run.
        AppTestCase.idle();
    }

    /** The shown list whose adapter (under any header wrapper) is of this class, or null. */
    public static ListView list(Activity activity, Class<? extends ListAdapter> adapterClass) {
        for (View v : all(activity.getWindow().getDecorView())) {
            if (!(v instanceof ListView) || !v.isShown()) continue;
            ListAdapter a = ((ListView) v).getAdapter();
            // A list with header or footer views wraps its adapter.
            if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            if (adapterClass.isInstance(a)) return (ListView) v;
        }
        return null;
    }

    /** The text of view id in the row that the list's adapter builds for position. */
    public static String rowText(ListView list, int position, int id) {
        // Builds a new row with no convertView, so positions off screen can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls a list down from its top far enough to refresh it. */
    public static void pull(View swipe) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Touch points go to y 10, 400, 800 and 800, 10 ms apart. The drag starts near the top.
        for (int i = 0; i < actions.length; i++)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, i == 0 ? 10 : 400 * Math.min(i, 2), 0));
    }
}
