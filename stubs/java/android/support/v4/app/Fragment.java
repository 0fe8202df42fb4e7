/* Stand-in for the Android support library's Fragment (android.support.v4.app.Fragment).
 * The platform's android.app.Fragment does the real work: each support fragment owns a platform
 * Host fragment, which the platform FragmentManager adds, shows and destroys, and which hands
 * every lifecycle callback on to its support fragment. A support fragment cannot extend the
 * platform one, whose getActivity(), getParentFragment() and fragment manager getters are final
 * with platform return types. */
package android.support.v4.app;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment implements ComponentCallbacks {
    private static final String TAG = "Fragment";

    Host mHost;
    private FragmentManager mChildFragmentManager;

    public Fragment() {
        mHost = new Host(this);
    }

    /** The support fragment behind a platform fragment, or null when it is not a Host. */
    static Fragment fromPlatform(android.app.Fragment fragment) {
        if (fragment instanceof Host) {
            return ((Host) fragment).mOwner;
        }
        return null;
    }

    // ---- State and accessors, answered by the host ----

    public final FragmentActivity getActivity() {
        return (FragmentActivity) mHost.getActivity();
    }

    public final Resources getResources() {
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return mHost.getString(resId);
    }

    public View getView() {
        return mHost.getView();
    }

    public final boolean isAdded() {
        return mHost.isAdded();
    }

    public void setRetainInstance(boolean retain) {
        mHost.setRetainInstance(retain);
    }

    public void setMenuVisibility(boolean menuVisible) {
        mHost.setMenuVisibility(menuVisible);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mHost.setUserVisibleHint(isVisibleToUser);
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mHost.getChildFragmentManager());
        }
        return mChildFragmentManager;
    }

    public final Fragment getParentFragment() {
        return fromPlatform(mHost.getParentFragment());
    }

    public void startActivity(Intent intent) {
        // Without an activity this throws NullPointerException, where the support library throws
        // IllegalStateException.
        getActivity().startActivityFromFragment(this, intent, -1);
    }

    /**
     * Goes through the activity as the support library does: the activity sees the request code
     * with the fragment's index in the upper 16 bits, then hands the result back to this fragment.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        activity.startActivityFromFragment(this, intent, requestCode);
    }

    // ---- Lifecycle, called by the host ----

    public void onAttach(Context context) {
        Activity activity = mHost.getActivity();
        if (activity != null) {
            onAttach(activity);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    /**
     * Overrides of this and the other lifecycle callbacks that leave out super are not caught
     * here, unlike the support library, which throws SuperNotCalledException.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public String toString() {
        // Only the class name and identity hash; the support library also adds the fragment's
        // index, id and tag when they are set.
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + "}";
    }

    /**
     * The platform fragment behind a support fragment. Public, static and with a public no-arg
     * constructor so that the platform can recreate it from saved state; its arguments (which
     * the support fragment does not otherwise use) carry the support fragment's class name, so
     * a recreated host makes a new support fragment of that class before it is attached.
     */
    public static class Host extends android.app.Fragment {
        private static final String KEY_OWNER_CLASS = "android.support.v4.app.Fragment.owner";

        Fragment mOwner;

        public Host() {
        }

        Host(Fragment owner) {
            mOwner = owner;
            Bundle args = new Bundle();
            args.putString(KEY_OWNER_CLASS, owner.getClass().getName());
            setArguments(args);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (mOwner == null) {
                restoreOwner();
            }
            mOwner.onAttach(context);
        }

        private void restoreOwner() {
            String className = getArguments() != null ? getArguments().getString(KEY_OWNER_CLASS) : null;
            if (className == null) {
                throw new IllegalStateException("No support fragment class for " + this);
            }
            Fragment owner;
            try {
                owner = (Fragment) Class.forName(className).getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Unable to instantiate fragment " + className
                        + ": make sure class name exists, is public, and has an empty constructor that is public", e);
            }
            // The fresh fragment drops the host it made and takes this restored one.
            owner.mHost.mOwner = null;
            owner.mHost = this;
            mOwner = owner;
            Log.d(TAG, "restored " + owner);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mOwner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mOwner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mOwner.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mOwner.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            mOwner.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            mOwner.onResume();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mOwner.onSaveInstanceState(outState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            mOwner.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onPause() {
            super.onPause();
            mOwner.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            mOwner.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mOwner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mOwner.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mOwner.onDetach();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            mOwner.onConfigurationChanged(newConfig);
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            mOwner.onLowMemory();
        }
    }
}
