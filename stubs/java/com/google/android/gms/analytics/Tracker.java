/* Stand-in for Google Play Services' com.google.android.gms.analytics.Tracker: hits are logged,
 * nothing is sent over the network. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final Map<String, String> params = new HashMap<String, String>();

    Tracker(String trackingId) {
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    /** The screen name goes with every later hit, until it is set again. */
    public void setScreenName(String screenName) {
        if (screenName == null) {
            params.remove("&cd");
        } else {
            params.put("&cd", screenName);
        }
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<String, String>(params);
        merged.putAll(hit);
        Log.d(TAG, "hit " + merged);
    }
}
