/*
 * Receives GCM push messages and turns each into two effects: an asynchronous request for the
 * notification count, and a local system notification built from the message's title and body. On
 * a successful count request, the new count and then a list-refresh event are posted on the Otto
 * bus. The Bus and NotificationService fields are filled by injection in onCreate, which Android
 * runs before any message is delivered. Tapping the notification opens MainActivity with the
 * open-notifications action.
 */
package co.obdedex.obdedex.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.NotificationCount;
import co.obdedex.obdedex.api.service.NotificationService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.notification.NotificationCountUpdateEvent;
import co.obdedex.obdedex.middleware.bus.notification.NotificationListNeedsUpdateEvent;
import co.obdedex.obdedex.modules.main.MainActivity;

import com.google.android.gms.gcm.GcmListenerService;
import com.squareup.otto.Bus;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SLGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    private final static AtomicInteger notificationId = new AtomicInteger();

    @Inject
    Bus eventBus;
    @Inject
    NotificationService notificationService;

    @Override
    public void onCreate() {
        // Injection has to happen here, before onMessageReceived dereferences eventBus and
        // notificationService.
        super.onCreate();
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Service);
    }


    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");

        // The count request does not block the local notification below. On success the bus gets
        // the new count first, then the signal to reload the notification list.
        notificationService.notificationCount(new Callback<NotificationCount>() {
            @Override
            public void success(NotificationCount notificationCount, Response response) {
                eventBus.post(new NotificationCountUpdateEvent(notificationCount));
                eventBus.post(new NotificationListNeedsUpdateEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                // Appending an empty string turns a null error message into the text "null", so
                // Log.e always receives a non-null string.
                Log.e(TAG, error.getMessage()+"");

            }
        });

        // A missing title or body key falls back to these defaults, so a notification is still
        // shown even for a payload without those keys.
        String title = "";
        String body = "";
        if (data.getString("title") != null)
            title = data.getString("title");

        if (data.getString("body") != null)
            body = data.getString("body");

        Log.d(TAG, "notification title " + title);
        Log.d(TAG, "notification body " + body);

        sendLocalNotification(title, body);

    }




    /**
     * Builds and posts a system notification that opens MainActivity with the open-notifications
     * action. It plays the default notification sound and dismisses itself when tapped.
     */
    private void sendLocalNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // Activities above an existing MainActivity in the task are closed when this intent is
        // delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(ObdeDexApplication.ACTION_OPEN_NOTIFICATIONS);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_app_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.icon_app_notification_large))
                .setColor(getResources().getColor(R.color.custom_text_green))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 makes each new notification replace the one before it: after two messages
        // in a row, only the second is visible.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
