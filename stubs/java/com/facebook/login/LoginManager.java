/* Stand-in for the Facebook SDK's com.facebook.login.LoginManager. There is no Facebook here:
 * a login signs in the stand-in account that the system property "obdedex.facebook.account"
 * names (token "fbtoken-" + account, user id = account), or is cancelled when it is unset or
 * empty. As with the real login activity, the result goes to the fragment's onActivityResult,
 * which the app forwards to its CallbackManager. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static final String TAG = "LoginManager";

    public static final String ACCOUNT_PROPERTY = "obdedex.facebook.account";
    public static final String TOKEN_PREFIX = "fbtoken-";
    /** The request code of the real SDK's login activity. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final String EXTRA_ACCOUNT = "com.facebook.login.account";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Login results that reach callbackManager go to callback. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        final ArrayList<String> requested = new ArrayList<String>(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String account = System.getProperty(ACCOUNT_PROPERTY);
                Intent data = new Intent();
                int resultCode = Activity.RESULT_CANCELED;
                if (account != null && account.length() > 0) {
                    data.putExtra(EXTRA_ACCOUNT, account);
                    data.putStringArrayListExtra(EXTRA_PERMISSIONS, requested);
                    resultCode = Activity.RESULT_OK;
                }
                Log.d(TAG, "login " + (resultCode == Activity.RESULT_OK ? "as " + account : "cancelled"));
                fragment.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data);
            }
        });
    }

    /** Every requested permission is granted. */
    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String account = data != null ? data.getStringExtra(EXTRA_ACCOUNT) : null;
        // onError is never called: an unset account or missing data counts as a cancel.
        if (resultCode != Activity.RESULT_OK || account == null) {
            callback.onCancel();
            return true;
        }
        Set<String> granted = new HashSet<String>(data.getStringArrayListExtra(EXTRA_PERMISSIONS));
        AccessToken accessToken = new AccessToken(TOKEN_PREFIX + account, account, granted);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken, granted, new HashSet<String>()));
        return true;
    }

    public void logOut() {
        // Clears only the token; the real logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
