package co.obdedex.obdedex.modules.writer;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.constants.ModuleType;

/**
 * Hosts StoryPublishFragment. CreateStoryFragment starts it for result
 * (RequestCode.PublishStory) with the parcelled draft under "storyModel"; RESULT_OK means the
 * story was published and the editor closes too. Leaving any other way returns RESULT_CANCELED
 * and the writer goes back to editing.
 */
public class StoryPublishActivity extends ActionBarActivity {

    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);
        setContentView(R.layout.activity_blank);

        // Only on a first start; after recreation the restored fragment brings back the draft from
        // its own saved state.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, new StoryPublishFragment());
            ft.commit();
        }
    }
}
