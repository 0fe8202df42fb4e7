/*
 * Dagger 1 ModuleAdapter that describes ActivityModule to the object graph. It lists the
 * member-injection keys the module declares, hands the module's flags to the ModuleAdapter base,
 * and in getBindings registers one binding under the FragmentActivity key. That binding forwards
 * each get() to the module instance's provideActivity, and its singleton flag makes the graph
 * reuse the first result. The keys and flags here match the @Module annotation on ActivityModule,
 * so the two must change together.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.support.v4.app.FragmentActivity;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ActivityModule}.
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  private static final String[] INJECTS = new String[] {
    "members/co.obdedex.obdedex.modules.login.LoginActivity",
    "members/co.obdedex.obdedex.modules.main.MainActivity",
    "members/co.obdedex.obdedex.modules.writer.CreateStoryActivity",
    "members/co.obdedex.obdedex.modules.writer.StoryPublishActivity",
    "members/co.obdedex.obdedex.modules.writer.LicenseOptionActivity",
    "members/co.obdedex.obdedex.modules.book.BookActivity",
    "members/co.obdedex.obdedex.modules.story.read.ReadStoryActivity",
    "members/co.obdedex.obdedex.modules.conversation.ConversationActivity",
    "members/co.obdedex.obdedex.modules.profile.ProfileActivity",
    "members/co.obdedex.obdedex.modules.readlist.ReadlistActivity",
    "members/co.obdedex.obdedex.modules.search.SearchActivity",
  };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public ActivityModule$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, no static injections, overrides false, no
    // includes, complete false, library true.
    super(
        co.obdedex.obdedex.middleware.dagger.ActivityModule.class,
        INJECTS,
        STATIC_INJECTIONS,
        false,
        INCLUDES,
        false,
        true
    );
  }

  @Override public void getBindings(BindingsGroup map, ActivityModule module) {
    // The key is the bare class name with no qualifier, so any plain injected FragmentActivity in
    // this graph resolves to this binding.
    map.contributeProvidesBinding("android.support.v4.app.FragmentActivity", new ProvideActivityProvidesAdapter(module));
  }

  /**
   * A provides-method binding for {@link ActivityModule#provideActivity}.
   */
  public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<FragmentActivity>
      implements Provider<FragmentActivity> {
    private final ActivityModule module;

    public ProvideActivityProvidesAdapter(ActivityModule module) {
      // true marks the binding as singleton; the last two strings name the module class and method
      // the binding stands for.
      super("android.support.v4.app.FragmentActivity", true, "co.obdedex.obdedex.middleware.dagger.ActivityModule", "provideActivity");
      this.module = module;
      // Library status stops graph validation from flagging this binding as unused when nothing
      // injects a FragmentActivity.
      setLibrary(true);
    }

    @Override public FragmentActivity get() {
      return module.provideActivity();
    }
  }
}
