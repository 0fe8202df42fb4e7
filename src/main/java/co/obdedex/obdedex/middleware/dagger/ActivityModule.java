/*
 * Dagger 1 module that hands one FragmentActivity, given when the module is built, to the graph as
 * a singleton binding. addsTo = AppModule means it extends a graph built from AppModule; complete
 * = false lets it rely on bindings found there, and library = true lets its binding go unused
 * without errors. The injects list names the activities whose @Inject members this graph may fill.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.support.v4.app.FragmentActivity;

import co.obdedex.obdedex.modules.book.BookActivity;
import co.obdedex.obdedex.modules.conversation.ConversationActivity;
import co.obdedex.obdedex.modules.login.LoginActivity;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.readlist.ReadlistActivity;
import co.obdedex.obdedex.modules.search.SearchActivity;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;
import co.obdedex.obdedex.modules.writer.CreateStoryActivity;
import co.obdedex.obdedex.modules.writer.LicenseOptionActivity;
import co.obdedex.obdedex.modules.writer.StoryPublishActivity;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        addsTo = AppModule.class,
        injects = {
                LoginActivity.class,
                MainActivity.class,
                CreateStoryActivity.class,
                StoryPublishActivity.class,
                LicenseOptionActivity.class,
                BookActivity.class,
                ReadStoryActivity.class,
                ConversationActivity.class,
                ProfileActivity.class,
                ReadlistActivity.class,
                SearchActivity.class
        },
        complete = false,
        library = true
)
public class ActivityModule {
    // Holds whatever activity the constructor received, null included; provideActivity returns it
    // unchanged.
    private FragmentActivity activity;

    public ActivityModule(FragmentActivity activity) {this.activity = activity;}

    @Provides @Singleton
    public FragmentActivity provideActivity() {return activity;}
}
