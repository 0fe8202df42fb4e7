package co.obdedex.obdedex.story;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opening ReadStoryActivity, reading lists and calling the backend as another client would. */
public abstract class StoryTestCase extends AppTestCase {

    private ActivityController<ReadStoryActivity> shown;

    /** Opens the screen as the system would: the one before it pauses; one finished in onCreate goes no further. */
    protected ReadStoryActivity open(Intent intent) {
        // The screen opened before is paused and stopped, as when a new activity covers it.
        if (shown != null) shown.pause().stop();
        shown = Robolectric.buildActivity(ReadStoryActivity.class, intent).create();
        ReadStoryActivity a = shown.get();
        if (a.isFinishing()) {
            // A screen finished in onCreate is not kept, so the next open does not pause it.
            shown = null;
            return a;
        }
        shown.start().postCreate(null).resume().visible();
        // Returns only once the backend's answer has filled the list.
        idleUntil(() -> list(a).getChildCount() > 0);
        return a;
    }

    /** The screen opened last goes away as when the user leaves it: it is destroyed. */
    protected void destroyShown() {
        // Clears the screen so the next open has nothing to pause.
        shown.pause().stop().destroy();
        shown = null;
    }

    /** Runs what the main looper holds now: taps and fragment changes, no backend answers. */
    protected static void settle() {
        // Only what is queued now runs. Work posted later, such as backend answers, needs
        // idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button once the app has enabled it again (it waits for the backend's answer). */
    protected static void tap(View button) {
        // The button stays disabled while its request is answered, so a tap before that would be
        // lost.
        idleUntil(button::isEnabled);
        button.performClick();
    }

    /** The fragment on top in the activity's container. */
    protected static Fragment top(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list_view);
    }

    /** The list row at position, scrolled into view. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        idleUntil(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // ListView keeps children only for visible rows, so the index is relative to the first
        // visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A call to the backend as another client would make it. */
    protected String api(Store.Account who, String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", "session=" + store.openSession(who));
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // Error codes give their body from the error stream, so a failed call returns text instead
        // of throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
