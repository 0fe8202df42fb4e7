/* Stand-in for Fabric's io.fabric.sdk.android.Fabric: starts the kits the app names; nothing is
 * sent anywhere. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d(TAG, "started " + kit.getIdentifier());
        }
    }
}
