/* Stand-in for Google Play Services' com.google.android.gms.gcm.GoogleCloudMessaging: only the
 * scope that InstanceID.getToken takes for GCM tokens. */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
