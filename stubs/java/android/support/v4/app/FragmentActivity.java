/* Stand-in for the Android support library's FragmentActivity: a platform Activity whose
 * support FragmentManager wraps the platform one, and which routes the results of activities
 * started by its fragments back to them, with the support library's request code scheme. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

public class FragmentActivity extends Activity {
    private static final String TAG = "FragmentActivity";

    private FragmentManager mFragmentManager;
    // Fragments waiting for a result, by the index in the upper 16 bits of the request code.
    private final SparseArray<Fragment> mPendingFragmentResults = new SparseArray<>();
    private int mNextRequestIndex;

    public FragmentManager getSupportFragmentManager() {
        if (mFragmentManager == null) {
            mFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mFragmentManager;
    }

    /** Called when a support fragment is attached to this activity's own fragment manager. */
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        Fragment owner = Fragment.fromPlatform(fragment);
        if (owner != null) {
            onAttachFragment(owner);
        }
    }

    /** Back pops the fragment back stack first; only with nothing to pop does the activity go back. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * Starts an activity for a fragment: the request code carries (index + 1) in its upper 16
     * bits, so this activity's onActivityResult sees the full code and then passes the result
     * to the fragment with the fragment's own code.
     */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        if (mPendingFragmentResults.size() >= 0xfffe) {
            throw new IllegalStateException("Too many pending Fragment activity results.");
        }
        while (mPendingFragmentResults.indexOfKey(mNextRequestIndex) >= 0) {
            mNextRequestIndex = (mNextRequestIndex + 1) % 0xfffe;
        }
        int index = mNextRequestIndex;
        mPendingFragmentResults.put(index, fragment);
        mNextRequestIndex = (mNextRequestIndex + 1) % 0xfffe;
        startActivityForResult(intent, ((index + 1) << 16) + (requestCode & 0xffff));
    }

    /**
     * Request codes the activity passes itself are not checked to fit in 16 bits, as the support
     * library checks them, so a larger one is read as a fragment's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            Fragment fragment = mPendingFragmentResults.get(index);
            mPendingFragmentResults.remove(index);
            if (fragment == null) {
                Log.w(TAG, "Activity result delivered for unknown Fragment.");
            } else {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
