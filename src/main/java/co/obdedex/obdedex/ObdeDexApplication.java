/*
 * Sets up app-wide services when the process starts and gives components their dependencies.
 * onCreate starts crash reporting and the Facebook SDK, then hands ObjectGraphHolder a creator
 * that builds the root Dagger graph from AppModule. inject reads that root graph from
 * ObjectGraphHolder, adds one scope module chosen by ModuleType, and injects the target. The
 * analytics tracker is built lazily and kept for later calls, and getRefWatcher reaches the leak
 * watcher through the application context.
 */
package co.obdedex.obdedex;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.widget.BaseAdapter;

import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.dagger.ActivityModule;
import co.obdedex.obdedex.middleware.dagger.AdapterModule;
import co.obdedex.obdedex.middleware.dagger.AppModule;
import co.obdedex.obdedex.middleware.dagger.FragmentModule;
import co.obdedex.obdedex.middleware.dagger.ObjectGraphCreator;
import co.obdedex.obdedex.middleware.dagger.ObjectGraphHolder;
import co.obdedex.obdedex.middleware.dagger.ServiceModule;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.leakcanary.RefWatcher;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

public class ObdeDexApplication extends Application {

    private static final String TAG = ObdeDexApplication.class.getSimpleName();
    public final static String ACTION_OPEN_NOTIFICATIONS = "co.obdedex.obdedex.NOTIFICATIONS";
    private Tracker mTracker;

    private RefWatcher refWatcher;

    /**
     * Casts getApplicationContext(), so any Context belonging to this app works, but one whose
     * application object is a different class throws ClassCastException.
     */
    public static RefWatcher getRefWatcher(Context context) {
        ObdeDexApplication application = (ObdeDexApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Only registers the creator; it receives the Application and builds the root graph from
        // AppModule, which inject later reads back through ObjectGraphHolder.
        ObjectGraphHolder.setObjectGraphCreator(new ObjectGraphCreator() {
            @Override
            public ObjectGraph create(Application application) {
                return ObjectGraph.create(new AppModule((ObdeDexApplication) application));
            }
        });
     }

    /**
     * Each branch casts injectionTarget to the type that matches moduleType, so a mismatched pair
     * throws ClassCastException. A null moduleType fails at equals, and a type with no branch
     * leaves the target uninjected. plus() builds a child graph that also sees the root bindings;
     * a new one is made on every call and not kept.
     */
    public void inject(Object injectionTarget, ModuleType moduleType) {

        final ObjectGraph appObjectGraph = ObjectGraphHolder.getObjectGraph(this);
        ObjectGraph scopedObjectGraph = null;

        if (moduleType.equals(ModuleType.Activity)) {

            scopedObjectGraph = appObjectGraph.plus(new ActivityModule((FragmentActivity) injectionTarget));
            scopedObjectGraph.inject(injectionTarget);

        } else if (moduleType.equals(ModuleType.BaseAdapter)) {

            scopedObjectGraph = appObjectGraph.plus(new AdapterModule((BaseAdapter) injectionTarget));
            scopedObjectGraph.inject(injectionTarget);

        } else if (moduleType.equals(ModuleType.PagerAdapter)) {

            scopedObjectGraph = appObjectGraph.plus(new AdapterModule((PagerAdapter) injectionTarget));
            scopedObjectGraph.inject(injectionTarget);

        } else if (moduleType.equals(ModuleType.Fragment)) {

            scopedObjectGraph = appObjectGraph.plus(new FragmentModule((Fragment) injectionTarget));
            scopedObjectGraph.inject(injectionTarget);

        } else if (moduleType.equals(ModuleType.Service)) {

            scopedObjectGraph = appObjectGraph.plus(new ServiceModule((Service) injectionTarget));
            scopedObjectGraph.inject(injectionTarget);

        }

    }

    /**
     * Synchronized so that two threads making the first call at once create only one tracker;
     * every later call returns the cached instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

}
