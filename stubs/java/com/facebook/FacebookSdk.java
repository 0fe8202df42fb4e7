/* Stand-in for the Facebook SDK's com.facebook.FacebookSdk: remembers that the SDK was
 * initialised; there is no Facebook server behind it. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    private static Context applicationContext;

    private FacebookSdk() {
    }

    /** Later calls are ignored, as in the real SDK. */
    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext != null) {
            return;
        }
        // Unlike the real SDK, no saved access token is loaded.
        applicationContext = context.getApplicationContext();
        Log.d(TAG, "initialized");
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
