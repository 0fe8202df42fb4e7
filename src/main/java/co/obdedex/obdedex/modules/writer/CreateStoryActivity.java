package co.obdedex.obdedex.modules.writer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.constants.ModuleType;

/**
 * Hosts CreateStoryFragment, which reads this activity's intent: a plain launch writes a new
 * story, an ACTION_EDIT intent with a "storyId" extra edits that story. The fragment finishes this
 * activity itself once StoryPublishActivity reports the story published.
 */
public class CreateStoryActivity extends ActionBarActivity {

    /**
     * Injection comes right after super.onCreate, before any other step in this activity.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);
        // The fragment shows its editor tools only while the keyboard is open, which it detects
        // from the root view shrinking; that needs the window to resize for the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_blank);

        // On recreation the fragment manager restores the fragment with its saved story.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace, not add, so the container never holds two editors.
            ft.replace(R.id.container, new CreateStoryFragment());
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment saves the draft to the server every few seconds while the writer types,
        // so leaving keeps the story as a draft; only the keyboard has to go.
        View focus = getCurrentFocus();
        // With no focused view there is no window token to pass and no keyboard to close.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was opened.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        // The keyboard goes first, while the focused view's window still has its token.
        super.onBackPressed();
    }
}
