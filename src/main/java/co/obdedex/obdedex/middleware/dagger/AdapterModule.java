/*
 * Dagger 1 module that exposes a single adapter instance, given at construction, to a graph that
 * extends AppModule. Each constructor fills only one of the two fields, so of the two singleton
 * bindings one yields the given adapter and the other null. complete = false lets it use
 * AppModule's bindings, and library = true lets a binding go unused.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.support.v4.view.PagerAdapter;
import android.widget.BaseAdapter;

import co.obdedex.obdedex.modules.book.BookStep2Adapter;
import co.obdedex.obdedex.modules.login.register.SuggestedListAdapter;
import co.obdedex.obdedex.modules.profile.MyProfileAdapter;
import co.obdedex.obdedex.modules.profile.SettingsAdapter;
import co.obdedex.obdedex.modules.story.list.StoryAdapter;
import co.obdedex.obdedex.modules.story.read.ReadStoryAdapter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        addsTo = AppModule.class,
        injects = {
                MyProfileAdapter.class,
                SettingsAdapter.class,
                BookStep2Adapter.class,
                ReadStoryAdapter.class,
                StoryAdapter.class,
                SuggestedListAdapter.class
        },
        complete = false,
        library = true
)
public class AdapterModule {

    private BaseAdapter bAdapter;

    private PagerAdapter pAdapter;

    // Leaves pAdapter null, so a PagerAdapter injected from this module is null.
    public AdapterModule(BaseAdapter bAdapter) { this.bAdapter = bAdapter; }

    // Leaves bAdapter null, so a BaseAdapter injected from this module is null.
    public AdapterModule(PagerAdapter pAdapter) { this.pAdapter = pAdapter; }

    @Provides @Singleton
    public BaseAdapter provideBaseAdapter() {return bAdapter;}

    @Provides @Singleton
    public PagerAdapter providePagerAdapter() {return pAdapter;}
}
