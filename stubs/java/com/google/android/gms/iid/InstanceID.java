/* Stand-in for Google Play Services' com.google.android.gms.iid.InstanceID: the app instance's
 * id and tokens, made locally and kept in SharedPreferences of their own (no network). */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String TAG = "InstanceID";
    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";

    private static InstanceID instance;

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context.getApplicationContext());
        }
        return instance;
    }

    /** The id of this app instance; made once and kept until the app data is cleared. */
    public synchronized String getId() {
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    /**
     * The token that lets authorizedEntity (a sender id) reach this instance for scope; the same
     * token comes back until it is deleted.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.length() == 0) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = tokenKey(authorizedEntity, scope);
        String token = preferences.getString(key, null);
        if (token == null) {
            token = getId() + ":" + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, token).commit();
            Log.d(TAG, "new token for " + authorizedEntity + " " + scope);
        }
        return token;
    }

    public synchronized void deleteToken(String authorizedEntity, String scope) throws IOException {
        preferences.edit().remove(tokenKey(authorizedEntity, scope)).commit();
    }

    private static String tokenKey(String authorizedEntity, String scope) {
        return "token|" + authorizedEntity + "|" + scope;
    }
}
