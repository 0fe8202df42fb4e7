/* Stand-in for Google Play Services' com.google.android.gms.analytics.Tracker: hits are logged
 * and the last ones kept in memory, nothing is sent over the network. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";
    private static final int MAX_KEPT_HITS = 100;

    private final Map<String, String> params = new HashMap<String, String>();
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    private void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /** The screen name goes with every later hit, until it is set again. */
    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<String, String>(params);
        merged.putAll(hit);
        sentHits.add(merged);
        if (sentHits.size() > MAX_KEPT_HITS) {
            sentHits.remove(0);
        }
        Log.d(TAG, "hit " + merged);
    }

    /** Stand-in only: the hits sent so far (the last MAX_KEPT_HITS), oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<Map<String, String>>(sentHits);
    }
}
