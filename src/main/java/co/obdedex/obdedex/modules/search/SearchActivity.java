package co.obdedex.obdedex.modules.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;

/**
 * Hosts SearchFragment. MainActivity starts it with request code 1 and reads a "bookmark" extra
 * from the result: true when a story opened from the results had its bookmark changed.
 */
public class SearchActivity extends ActionBarActivity {

    private final String TAG = getClass().getSimpleName();

    /**
     * True once any story read from the results came back with its bookmark changed.
     */
    private boolean bookmarkChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);
        setContentView(R.layout.activity_blank);

        // The fragment is added only on first creation; after recreation the manager restores it,
        // and only the flag needs reading back.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, new SearchFragment());
            ft.commit();
        } else {
            bookmarkChanged = savedInstanceState.getBoolean("bookmark", false);
        }
        // Set at once, so leaving before any story is read still returns RESULT_OK with bookmark
        // false.
        setBookmarkResult();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("bookmark", bookmarkChanged);
    }

    /**
     * A code arriving as 3 * 65536 + ReadStory leaves ReadStory after % 65536; requests of the
     * activity itself, with zero high bits, pass unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the result on to SearchStoriesFragment, which started ReadStoryActivity.
        super.onActivityResult(requestCode, resultCode, data);

        // A fragment's request carries its index in the high 16 bits; the low bits are its code.
        if (resultCode == RESULT_OK && requestCode % (1 << 16) == RequestCode.ReadStory && data != null) {
            if (data.getBooleanExtra("bookmark", false)) {
                Log.d(TAG, "bookmark changed from search result");
                // Once true it stays true; later results without a change do not reset it.
                bookmarkChanged = true;
                setBookmarkResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        setBookmarkResult();
        super.onBackPressed();
    }

    /**
     * Kept up to date so that the result is right however the activity ends.
     */
    private void setBookmarkResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("bookmark", bookmarkChanged);
        setResult(RESULT_OK, returnIntent);
    }
}
