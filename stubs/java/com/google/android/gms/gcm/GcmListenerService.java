/* Stand-in for Google Play Services' com.google.android.gms.gcm.GcmListenerService: the service
 * that receives a GCM message (a RECEIVE intent) and hands it to onMessageReceived. */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public abstract class GcmListenerService extends Service {

    private static final String TAG = "GcmListenerService";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * A RECEIVE intent's "from" extra is the sender, the other extras are the message data. The
     * real service does this on a worker thread; here it runs on the service's own thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
                Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                String from = data.getString("from");
                data.remove("from");
                // All RECEIVE intents land here; the real service sends deleted-message notices to
                // onDeletedMessages.
                onMessageReceived(from, data);
            } else {
                Log.d(TAG, "unknown intent " + intent);
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
