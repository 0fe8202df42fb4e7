/* Stand-in for Fabric's com.crashlytics.android.Crashlytics: a Kit whose log messages go to
 * logcat (the real one sends them with crash reports). */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
