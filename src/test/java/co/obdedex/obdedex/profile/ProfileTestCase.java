package co.obdedex.obdedex.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.modules.profile.ProfileActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the profile tests: requests as another device sends them, and looking at screens. */
abstract class ProfileTestCase extends AppTestCase {

    /** A form request to the stand-in backend; answers the session it sets, or the status. */
    String send(String method, String path, String session, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (session != null) c.setRequestProperty("Cookie", "session=" + session);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2)
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        int status = c.getResponseCode();
        String cookie = c.getHeaderField("Set-Cookie");
        c.disconnect();
        return cookie != null && status == 200 ? cookie.substring(8, cookie.indexOf(';')) : String.valueOf(status);
    }

    String follow(Store.Account who, Store.Account whom) throws Exception {
        return send("POST", "/users/" + whom.getId() + "/follow", store.openSession(who));
    }

    /** Registers a Facebook account through the backend and, when signIn, leaves its session as a sign-in does. */
    Store.Account facebookAccount(String account, boolean signIn) throws Exception {
        String session = send("POST", "/users", null, "accessToken", Store.FACEBOOK_TOKEN_PREFIX + account,
                "email", account + "@facebook.example", "username", account);
        Store.Account a = store.findUserByFacebookId(account);
        if (signIn)
            prefs().edit().putString("session", session).putString("userId", a.getId())
                    .putString("username", account).putString("email", a.getEmail()).apply();
        return a;
    }

    ProfileActivity openProfile(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra(key, value);
        return start(ProfileActivity.class, intent);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root, depth first, that matches. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && root.isShown() && test.test((T) root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), TextView.class, t -> text.equals(t.getText().toString())) != null;
    }

    /** A tap as a finger gives it: down and up at one place. */
    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }
}
