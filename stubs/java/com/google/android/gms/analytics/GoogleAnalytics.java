/* Stand-in for Google Play Services' com.google.android.gms.analytics.GoogleAnalytics: makes
 * Trackers from the app's tracker configuration; nothing is sent over the network. */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static final String TAG = "GAv4";

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the tracker configuration (an xml resource of string, integer and bool entries such as
     * ga_trackingId) and makes a Tracker with it.
     */
    public Tracker newTracker(int configResId) {
        Map<String, String> config = readConfig(configResId);
        String trackingId = config.get("ga_trackingId");
        Log.d(TAG, "newTracker " + trackingId + " " + config);
        // Only ga_trackingId reaches the Tracker; the other entries are only logged, whereas the
        // real library also applies settings such as sampling and activity tracking.
        return new Tracker(trackingId);
    }

    private Map<String, String> readConfig(int configResId) {
        Map<String, String> config = new HashMap<String, String>();
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(configResId);
            String name = null;
            int event = parser.getEventType();
            while (event != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlResourceParser.TEXT && name != null) {
                    config.put(name, parser.getText().trim());
                } else if (event == XmlResourceParser.END_TAG) {
                    name = null;
                }
                event = parser.next();
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "tracker configuration not found: " + configResId);
        } catch (Exception e) {
            Log.e(TAG, "cannot read tracker configuration", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return config;
    }
}
