/*
 * Dagger 1 ModuleAdapter that describes AdapterModule to the object graph. It lists the adapter
 * types that may be member-injected, passes the module's flags to the ModuleAdapter base, and in
 * getBindings registers two singleton bindings, one under the BaseAdapter key and one under the
 * PagerAdapter key. Each binding forwards get() to the matching provide method on the module
 * instance it was built with. These keys and flags match the @Module annotation on AdapterModule
 * and must change with it.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.support.v4.view.PagerAdapter;
import android.widget.BaseAdapter;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AdapterModule}.
 */
public final class AdapterModule$$ModuleAdapter extends ModuleAdapter<AdapterModule> {
  private static final String[] INJECTS = new String[] {
    "members/co.obdedex.obdedex.modules.profile.MyProfileAdapter",
    "members/co.obdedex.obdedex.modules.profile.SettingsAdapter",
    "members/co.obdedex.obdedex.modules.book.BookStep2Adapter",
    "members/co.obdedex.obdedex.modules.story.read.ReadStoryAdapter",
    "members/co.obdedex.obdedex.modules.story.list.StoryAdapter",
    "members/co.obdedex.obdedex.modules.login.register.SuggestedListAdapter",
  };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public AdapterModule$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, no static injections, overrides false, no
    // includes, complete false, library true.
    super(
        co.obdedex.obdedex.middleware.dagger.AdapterModule.class,
        INJECTS,
        STATIC_INJECTIONS,
        false,
        INCLUDES,
        false,
        true
    );
  }

  @Override public void getBindings(BindingsGroup map, AdapterModule module) {
    // Both bindings are registered for every module instance, even though an AdapterModule sets
    // only one of its two adapters, so one of them always supplies null.
    map.contributeProvidesBinding("android.widget.BaseAdapter", new ProvideBaseAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("android.support.v4.view.PagerAdapter", new ProvidePagerAdapterProvidesAdapter(module));
  }

  /**
   * A provides-method binding for {@link AdapterModule#provideBaseAdapter}.
   */
  public static final class ProvideBaseAdapterProvidesAdapter extends ProvidesBinding<BaseAdapter>
      implements Provider<BaseAdapter> {
    private final AdapterModule module;

    public ProvideBaseAdapterProvidesAdapter(AdapterModule module) {
      // true marks the binding as singleton, so the graph keeps the first BaseAdapter it obtains;
      // the last two strings name the source module and method.
      super("android.widget.BaseAdapter", true, "co.obdedex.obdedex.middleware.dagger.AdapterModule", "provideBaseAdapter");
      this.module = module;
      // Library status keeps validation from reporting this binding when nothing in the graph
      // injects a BaseAdapter.
      setLibrary(true);
    }

    @Override public BaseAdapter get() {
      return module.provideBaseAdapter();
    }
  }

  /**
   * A provides-method binding for {@link AdapterModule#providePagerAdapter}.
   */
  public static final class ProvidePagerAdapterProvidesAdapter extends ProvidesBinding<PagerAdapter>
      implements Provider<PagerAdapter> {
    private final AdapterModule module;

    public ProvidePagerAdapterProvidesAdapter(AdapterModule module) {
      // Singleton binding for the PagerAdapter key, built the same way as the BaseAdapter one
      // above.
      super("android.support.v4.view.PagerAdapter", true, "co.obdedex.obdedex.middleware.dagger.AdapterModule", "providePagerAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Returns the module's pAdapter, which is null when the module was built with a BaseAdapter.
     */
    @Override public PagerAdapter get() {
      return module.providePagerAdapter();
    }
  }
}
