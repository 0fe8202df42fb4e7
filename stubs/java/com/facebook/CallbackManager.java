/* Stand-in for the Facebook SDK's com.facebook.CallbackManager: the app forwards its
 * onActivityResult calls here, and the SDK's results reach the registered callbacks. */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** Returns true when the result belonged to one of the registered callbacks. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
