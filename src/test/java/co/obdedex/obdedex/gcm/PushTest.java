/*
 * Tests push messaging: registering the device token with the backend through
 * AddDeviceIntentService, and turning a GCM message into a system notification that opens the
 * notifications tab. It also tests that the device is registered after sign-in, that a refreshed
 * token is replaced, and that sign-out removes the device. Services are run by hand with
 * Robolectric builders, because the shadow application only records the starts the app asks for.
 * runAddDevice consumes the next recorded start, so a test calls it once for each start it
 * expects. Posted notifications are read from the NotificationManager shadow under id 1.
 */
package co.obdedex.obdedex.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.constants.ObdeDexConfig;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.views.ObdeDexSlidingTabLayout;

import com.google.android.gms.iid.InstanceID;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the AddDeviceIntentService start that the app asked for last, as the system would. */
    private void runAddDevice() {
        // The start is checked to target AddDeviceIntentService before it is run.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AddDeviceIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its effects are visible when
        // the call returns.
        Robolectric.buildIntentService(AddDeviceIntentService.class, started).create().handleIntent();
    }

    private void refreshToken() {
        // Starting the listener with the InstanceID action makes it handle a token refresh, which
        // asks for an AddDeviceIntentService start.
        Robolectric.buildService(SLInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        runAddDevice();
    }

    /** A GCM message handed to the listener the way Google Play services hands it over. */
    private void deliver(String title, String body) {
        // The sender is the app's own GCM sender id, taken from its resources.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", app.getString(R.string.gcm_defaultSenderId));
        // With a null title the message carries neither title nor body.
        if (title != null) message.putExtra("title", title).putExtra("body", body);
        Robolectric.buildService(SLGcmListenerService.class, message).create().startCommand(0, 1);
    }

    private Notification posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void pushedMessageRefreshesTheCountAndOpensNotifications() throws Exception {
        Store.Account me = signIn("reader");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Starting MainActivity with a session asked for device registration, and this call runs
        // it.
        runAddDevice();
        // Another account follows the reader over plain HTTP, so the backend makes a notification
        // and a push delivery to the reader's device.
        HttpURLConnection follow = (HttpURLConnection) new URL(backend.apiUrl() + "/users/reader/follow").openConnection();
        follow.setRequestMethod("POST");
        follow.setRequestProperty("Cookie", "session=" + store.openSession(store.createAccount("fan", "fan@mail.example", "secret1")));
        assertEquals(200, follow.getResponseCode());
        // The last delivery is the push for this follow, and it must go to the token saved at
        // registration.
        Store.Delivery push = store.deliveries().get(store.deliveries().size() - 1);
        assertEquals(prefs().getString(ObdeDexConfig.REGISTERED_GCM_TOKEN, null), push.getAddress());

        TextView badge = activity.findViewById(R.id.num_notifications);
        // Fragments made by a FragmentPagerAdapter are tagged "android:switcher:<pager
        // id>:<position>". Position 3 of the main pager holds the notifications fragment, and
        // position 0 of its inner pager holds this list.
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":3")
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.notification_pager + ":0")
                .getView().findViewById(R.id.list_view);
        idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // Before the push the badge is hidden, and the list holds one row.
        assertEquals(1, list.getAdapter().getCount());
        deliver("ObdeDex", push.getText());
        // The push makes the app refetch, so the badge shows 1 and a second row appears.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText())
                && list.getAdapter().getCount() == 2);
        Notification n = posted();
        assertEquals("ObdeDex", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("fan follows you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the PendingIntent makes the shadow record the activity start it describes.
        n.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("co.obdedex.obdedex.NOTIFICATIONS", open.getAction());
        // The intent is handed to the existing activity, which switches its pager to position 3.
        controller.newIntent(open);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // Opening the notifications marks them read in the store and hides the badge.
        idleUntil(() -> store.unreadCount(me.getId(), null) == 0 && badge.getVisibility() == View.INVISIBLE);

        // A message without title or body still posts a notification, with empty text rather than
        // null.
        deliver(null, null);
        idle();
        assertEquals("", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void tokenRefreshRegistersTheDeviceAndSignOutRemovesIt() {
        Store.Account me = signIn("reader");
        refreshToken();
        String token = prefs().getString(ObdeDexConfig.REGISTERED_GCM_TOKEN, null);
        // The token went to the server because a session already existed.
        assertTrue(prefs().getBoolean(ObdeDexConfig.SENT_TOKEN_TO_SERVER, false));
        assertEquals(Collections.singletonList(token), me.getDevices());
        // The last broadcast announces that registration finished, with the sent flag set.
        Intent done = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(ObdeDexConfig.REGISTRATION_COMPLETE, done.getAction());
        assertTrue(done.getBooleanExtra(ObdeDexConfig.SENT_TOKEN_TO_SERVER, false));

        MainActivity activity = start(MainActivity.class);
        View profileTab = ((ObdeDexSlidingTabLayout) activity.findViewById(R.id.tabs)).getTabViews()[4];
        profileTab.performClick();
        idle();
        ListView menu = (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":4")
                .getView().findViewById(R.id.list_view);
        // Row 9 of the profile menu is taken as sign-out; no row view is passed.
        menu.performItemClick(null, 9, 9);
        // Sign-out removes the device from the account and finishes the activity.
        idleUntil(() -> me.getDevices().isEmpty() && activity.isFinishing());
    }

    @Test
    public void registrationNeedsASessionFollowsSignInAndReplacesARefreshedToken() throws Exception {
        refreshToken();
        // With no session the token is not sent, so the flag reads false even with true as its
        // default.
        assertFalse(prefs().getBoolean(ObdeDexConfig.SENT_TOKEN_TO_SERVER, true));
        Store.Account me = signIn("reader");
        assertTrue(me.getDevices().isEmpty());

        // Starting MainActivity once a session exists asks for registration again.
        start(MainActivity.class);
        runAddDevice();
        String first = prefs().getString(ObdeDexConfig.REGISTERED_GCM_TOKEN, null);
        assertEquals(Collections.singletonList(first), me.getDevices());

        // Deleting the token makes the next refresh produce a different one.
        InstanceID.getInstance(app).deleteToken(app.getString(R.string.gcm_defaultSenderId), "GCM");
        refreshToken();
        String second = prefs().getString(ObdeDexConfig.REGISTERED_GCM_TOKEN, null);
        assertNotEquals(first, second);
        // The new token takes the old one's place rather than being added, and the wait covers
        // work that finishes after the service returns.
        idleUntil(() -> me.getDevices().equals(Arrays.asList(second)));
    }
}
