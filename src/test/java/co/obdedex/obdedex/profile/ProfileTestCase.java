/*
 * Helpers the profile tests share. send talks HTTP straight to the backend the app uses, so state
 * can be seeded as another user's device would, and follow is send with the follower's session.
 * facebookAccount and openProfile set up accounts and screens, and the static helpers read views
 * and text on a shown screen. tap and tapMenu act on views and then idle.
 */
package co.obdedex.obdedex.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.modules.profile.MyProfileAdapter;
import co.obdedex.obdedex.modules.profile.ProfileActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/** What the profile tests share: requests sent as another device would, and reading screens. */
abstract class ProfileTestCase extends AppTestCase {

    /** A form request to the stand-in backend: the session it opens, else its status. */
    String send(String method, String path, String session, String... form) throws Exception {
        // form holds key and value pairs at even and odd indexes; only values are URL-encoded, so
        // keys must already be form-safe.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // A null session sends the request without a cookie.
        if (session != null) c.setRequestProperty("Cookie", "session=" + session);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2)
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        int status = c.getResponseCode();
        String cookie = c.getHeaderField("Set-Cookie");
        // A 200 answer with the header "session=abc; Path=/" returns "abc"; with no Set-Cookie, or
        // with any other status, the status code comes back as text, such as "200" or "404".
        return cookie != null && status == 200 ? cookie.substring(8, cookie.indexOf(';')) : String.valueOf(status);
    }

    void follow(Store.Account who, Store.Account whom) throws Exception {
        send("POST", "/users/" + whom.getId() + "/follow", store.openSession(who));
    }

    /** A Facebook account registered with the backend; signed in as a sign-in leaves it when signIn. */
    Store.Account facebookAccount(String account, boolean signIn) {
        // Passes the one name as both arguments.
        Store.Account a = store.createFacebookAccount(account, account);
        if (signIn)
            prefs().edit().putString("session", store.openSession(a)).putString("userId", a.getId()).apply();
        return a;
    }

    ProfileActivity openProfile(String key, String value) {
        return start(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra(key, value));
    }

    static String text(View root, int id) {
        // The id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown view under root, depth first, that matches. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        // Checks root before its children, so the outermost match wins; isShown also needs every
        // ancestor visible, so hidden subtrees are walked but never match.
        if (type.isInstance(root) && root.isShown() && test.test((T) root)) return (T) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) return found;
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        // Matches whole text only: "1 fan" does not count as showing "fan".
        return find(a.getWindow().getDecorView(), TextView.class, t -> text.equals(t.getText().toString())) != null;
    }

    /** A finger's tap: down and up at one place. */
    static void tap(View v) {
        // Down at time 0 and up at 10 ms, both at (10, 10), so the view sees a short press at one
        // point; idle then runs the click the view posts.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** Taps a row of MainActivity's profile tab (MyProfileFragment's positions). */
    static void tapMenu(Activity main, int position) {
        ListView menu = find(main.getWindow().getDecorView(), ListView.class, l -> l.getAdapter() instanceof MyProfileAdapter);
        // Builds the row from the adapter, not from the list's children, so the row needs no
        // layout; the position doubles as the item id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        idle();
    }
}
