/*
 * When the instance-ID token is refreshed, hands the work to AddDeviceIntentService by starting it
 * with a plain explicit intent.
 */
package co.obdedex.obdedex.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class SLInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, AddDeviceIntentService.class);
        startService(intent);
    }
}
