/* Stand-in for the Android support library's FragmentManager: wraps the platform
 * android.app.FragmentManager, which holds the support fragments' platform hosts, and maps the
 * hosts it finds back to their support fragments. */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager mPlatform;

    FragmentManager(android.app.FragmentManager platform) {
        mPlatform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mPlatform.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return mPlatform.executePendingTransactions();
    }

    public Fragment findFragmentById(int id) {
        return Fragment.fromPlatform(mPlatform.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.fromPlatform(mPlatform.findFragmentByTag(tag));
    }

    public void popBackStack() {
        mPlatform.popBackStack();
    }

    public int getBackStackEntryCount() {
        return mPlatform.getBackStackEntryCount();
    }

    // Two wrappers of one platform manager are the same manager (Glide keys a map by it).
    @Override
    public boolean equals(Object o) {
        return o instanceof FragmentManager && ((FragmentManager) o).mPlatform == mPlatform;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(mPlatform);
    }

    @Override
    public String toString() {
        return "FragmentManager{" + mPlatform + "}";
    }
}
