package co.obdedex.obdedex.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.ObdeDexConfig;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Gets this device's GCM token and registers it with the backend for the signed-in user. The
 * registered token is kept under REGISTERED_GCM_TOKEN, which MyProfileFragment unregisters on
 * logout; SENT_TOKEN_TO_SERVER tells whether the backend has it. REGISTRATION_COMPLETE is
 * broadcast when done, either way.
 */
public class AddDeviceIntentService extends IntentService {

    private static final String TAG = "AddDeviceIntentService";

    @Inject
    UserService userService;

    public AddDeviceIntentService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    public void onCreate() {
        // Injection happens before any intent is handled, because onHandleIntent needs
        // userService.
        super.onCreate();
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // LoginActivity reads the session and user id from this same file.
        final SharedPreferences preferences = getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);

        // Devices belong to users; with no session the backend would refuse the token.
        // MainActivity starts this service again after sign-in.
        if (preferences.getString("session", "").isEmpty()) {
            Log.d(TAG, "not signed in, token not sent");
            preferences.edit().putBoolean(ObdeDexConfig.SENT_TOKEN_TO_SERVER, false).apply();
            registrationComplete(false);
            return;
        }

        // Assigned only inside the try, so the code below always uses the token fetched here.
        final String token;
        try {
            // Blocks on the network in the real library; this runs on the service's worker thread.
            InstanceID instanceID = InstanceID.getInstance(this);
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get GCM token", e);
            preferences.edit().putBoolean(ObdeDexConfig.SENT_TOKEN_TO_SERVER, false).apply();
            registrationComplete(false);
            return;
        }
        // This logs the full token.
        Log.d(TAG, "GCM token " + token);

        // Empty when no token has ever been registered.
        final String oldToken = preferences.getString(ObdeDexConfig.REGISTERED_GCM_TOKEN, "");
        // The token is unchanged and already on the backend, so nothing is sent and the result is
        // reported as success.
        if (token.equals(oldToken) && preferences.getBoolean(ObdeDexConfig.SENT_TOKEN_TO_SERVER, false)) {
            registrationComplete(true);
            return;
        }

        // A refreshed token replaces the old one, which would otherwise stay on the backend.
        if (!oldToken.isEmpty() && !token.equals(oldToken)) {
            // Asynchronous and not awaited. The new token is registered whatever the outcome, and
            // a failure here is only logged.
            userService.unregisterMobileDevice(oldToken, new Callback<RespMessage>() {
                @Override
                public void success(RespMessage respMessage, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                    // String concatenation turns a null message into the text "null".
                    Log.e(TAG, "" + error.getMessage());
                }
            });
        }

        try {
            // Synchronous: this already runs on the service's worker thread, and the service ends
            // when onHandleIntent returns.
            RespMessage respMessage = userService.registerMobileDevice(token);
            // respMessage may be null, so its message is only logged when present.
            Log.d(TAG, "token sent " + (respMessage != null ? respMessage.getMessage() : ""));
            // Token and flag go in one edit, so a later start sees both of them or neither.
            preferences.edit()
                    .putString(ObdeDexConfig.REGISTERED_GCM_TOKEN, token)
                    .putBoolean(ObdeDexConfig.SENT_TOKEN_TO_SERVER, true)
                    .apply();
            registrationComplete(true);
        } catch (RetrofitError error) {
            Log.e(TAG, "" + error.getMessage());
            // Not stored as registered, so the next start tries again.
            preferences.edit().putBoolean(ObdeDexConfig.SENT_TOKEN_TO_SERVER, false).apply();
            registrationComplete(false);
        }
    }

    /**
     * Receivers read the SENT_TOKEN_TO_SERVER extra to tell success from failure.
     */
    private void registrationComplete(boolean sent) {
        Intent registrationComplete = new Intent(ObdeDexConfig.REGISTRATION_COMPLETE);
        registrationComplete.putExtra(ObdeDexConfig.SENT_TOKEN_TO_SERVER, sent);
        // Kept inside the app: only this package's receivers get it.
        registrationComplete.setPackage(getPackageName());
        sendBroadcast(registrationComplete);
    }
}
