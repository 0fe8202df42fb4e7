/* Stand-in for the Android support library's FragmentTransaction: wraps a platform
 * android.app.FragmentTransaction and applies each operation to the support fragments' platform
 * hosts. */
package android.support.v4.app;

import android.util.Log;

public class FragmentTransaction {
    private static final String TAG = "FragmentTransaction";

    private final android.app.FragmentTransaction mPlatform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        mPlatform = platform;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        mPlatform.add(fragment.mHost, tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mPlatform.add(containerViewId, fragment.mHost);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mPlatform.add(containerViewId, fragment.mHost, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mPlatform.replace(containerViewId, fragment.mHost);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mPlatform.remove(fragment.mHost);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mPlatform.attach(fragment.mHost);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mPlatform.detach(fragment.mHost);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mPlatform.addToBackStack(name);
        return this;
    }

    /**
     * The app passes view animations (R.anim), which the platform manager cannot load (it
     * inflates Animators), so they are not applied: the fragments change without animation.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return setCustomAnimations(enter, exit, 0, 0);
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        Log.d(TAG, "custom animations not applied");
        return this;
    }

    public int commit() {
        return mPlatform.commit();
    }

    public int commitAllowingStateLoss() {
        return mPlatform.commitAllowingStateLoss();
    }
}
