/* Stand-in for Fabric's com.crashlytics.android.Crashlytics: a Kit that keeps the last logged
 * messages in memory (the real one sends them with crash reports) and writes them to logcat. */
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static final int MAX_KEPT_MESSAGES = 64;

    private final List<String> messages = new ArrayList<String>();

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void log(String msg) {
        Crashlytics crashlytics = Fabric.isInitialized() ? getInstance() : null;
        if (crashlytics == null) {
            Log.w(TAG, "Crashlytics must be started with Fabric.with() before logging: " + msg);
            return;
        }
        crashlytics.keep(msg);
        Log.d(TAG, msg);
    }

    private synchronized void keep(String msg) {
        messages.add(msg);
        if (messages.size() > MAX_KEPT_MESSAGES) {
            messages.remove(0);
        }
    }
}
