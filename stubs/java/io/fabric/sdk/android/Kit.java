/* Stand-in for Fabric's io.fabric.sdk.android.Kit: a component that Fabric.with keeps. */
package io.fabric.sdk.android;

public abstract class Kit {

    public abstract String getIdentifier();
}
