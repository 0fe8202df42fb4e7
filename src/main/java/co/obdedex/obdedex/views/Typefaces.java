package co.obdedex.obdedex.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads font assets once and hands out the same Typeface afterwards; every ObdeDex view asks here
 * instead of reading the asset again. The name is the file in assets/, e.g. "MNPaethai.ttf".
 */
public class Typefaces {

    private static final String TAG = Typefaces.class.getSimpleName();

    /**
     * Shared by all callers. It is guarded by synchronized below.
     */
    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * A null name means no custom font and gives null (the default typeface). A missing asset
     * throws, so the view keeps its current typeface.
     */
    public static Typeface get(Context context, String assetPath) {
        if (assetPath == null) {
            return null;
        }
        // The check and the load run under one lock, so concurrent callers read each asset at most
        // once.
        synchronized (cache) {
            Typeface typeface = cache.get(assetPath);
            if (typeface == null) {
                // Uses the application context's assets, so no Activity is reached from this call.
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
                // Only a successful load is stored. After a throw nothing is cached, so a later
                // call tries again.
                cache.put(assetPath, typeface);
                Log.d(TAG, "Loaded " + assetPath);
            }
            return typeface;
        }
    }
}
