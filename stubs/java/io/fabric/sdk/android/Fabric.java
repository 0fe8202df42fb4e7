/* Stand-in for Fabric's io.fabric.sdk.android.Fabric: keeps the kits the app starts; nothing is
 * sent anywhere. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric singleton;

    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<Class<? extends Kit>, Kit>();

    private Fabric() {
    }

    /** The first call keeps the kits; later calls keep the kits of the first. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            Fabric fabric = new Fabric();
            for (Kit kit : kits) {
                fabric.kits.put(kit.getClass(), kit);
                Log.d(TAG, "started " + kit.getIdentifier());
            }
            singleton = fabric;
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        if (singleton == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return kitClass.cast(singleton.kits.get(kitClass));
    }
}
