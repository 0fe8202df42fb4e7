/*
 * Registers FragmentModule with a Dagger 1 graph. Its inject list names every fragment class the
 * extended graph may members-inject. Its one binding returns the fragment the module was built
 * with. The graph uses the inject keys to find injectors and calls getBindings to get the Fragment
 * binding, whose get() just returns the module's stored fragment.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.support.v4.app.Fragment;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class FragmentModule$$ModuleAdapter extends ModuleAdapter<FragmentModule> {
  /**
   * Each entry is a members-injection key, the members/ prefix plus the class name, in the same
   * order as FragmentModule's injects array. A fragment added there must appear here too, or
   * injecting it through this graph fails.
   */
  private static final String[] INJECTS = { "members/co.obdedex.obdedex.modules.login.HomeFragment", "members/co.obdedex.obdedex.modules.login.LoginFragment", "members/co.obdedex.obdedex.modules.login.register.RegisterFragment", "members/co.obdedex.obdedex.modules.story.list.RecommendedFragment", "members/co.obdedex.obdedex.modules.story.list.HighlightFragment", "members/co.obdedex.obdedex.modules.story.list.HighlightStoriesFragment", "members/co.obdedex.obdedex.modules.readlist.ReadlistFragment", "members/co.obdedex.obdedex.modules.readlist.ReadlistDetailFragment", "members/co.obdedex.obdedex.modules.story.list.FeedFragment", "members/co.obdedex.obdedex.modules.story.list.BookmarkFragment", "members/co.obdedex.obdedex.modules.notification.NotificationFragment", "members/co.obdedex.obdedex.modules.notification.StoryNotificationFragment", "members/co.obdedex.obdedex.modules.notification.ActivityNotificationFragment", "members/co.obdedex.obdedex.modules.story.list.HashtagStoriesFragment", "members/co.obdedex.obdedex.modules.profile.MyProfileFragment", "members/co.obdedex.obdedex.modules.conversation.InboxFragment", "members/co.obdedex.obdedex.modules.profile.SettingsFragment", "members/co.obdedex.obdedex.modules.profile.PhilosophyFragment", "members/co.obdedex.obdedex.modules.profile.ProfileFragment", "members/co.obdedex.obdedex.modules.profile.book.UserBookFragment", "members/co.obdedex.obdedex.modules.profile.book.UserBookStoriesFragment", "members/co.obdedex.obdedex.modules.profile.list.ProfileStoryFragment", "members/co.obdedex.obdedex.modules.profile.WebviewFragment", "members/co.obdedex.obdedex.modules.login.register.SuggestedWriterFragment", "members/co.obdedex.obdedex.modules.login.register.SuggestedFbFriendsFragment", "members/co.obdedex.obdedex.modules.profile.EditProfileFragment", "members/co.obdedex.obdedex.modules.profile.list.FollowerListFragment", "members/co.obdedex.obdedex.modules.profile.list.FollowingListFragment", "members/co.obdedex.obdedex.modules.profile.list.RecommendedListFragment", "members/co.obdedex.obdedex.modules.book.BookStep1Fragment", "members/co.obdedex.obdedex.modules.book.BookStep2Fragment", "members/co.obdedex.obdedex.modules.book.BookTab1Fragment", "members/co.obdedex.obdedex.modules.book.BookTab2Fragment", "members/co.obdedex.obdedex.modules.main.ConfirmFragment", "members/co.obdedex.obdedex.modules.story.read.ReadStoryFragment", "members/co.obdedex.obdedex.modules.main.FullscreenEditorFragment", "members/co.obdedex.obdedex.modules.search.SearchFragment", "members/co.obdedex.obdedex.modules.search.SearchStoriesFragment", "members/co.obdedex.obdedex.modules.search.SearchWritersFragment", "members/co.obdedex.obdedex.modules.main.OptionMenusFragment", "members/co.obdedex.obdedex.modules.conversation.ConversationFragment", "members/co.obdedex.obdedex.modules.notification.BaseNotificationFragment", "members/co.obdedex.obdedex.modules.notification.ActivityNotificationFragment", "members/co.obdedex.obdedex.modules.notification.StoryNotificationFragment", "members/co.obdedex.obdedex.modules.writer.CreateStoryFragment", "members/co.obdedex.obdedex.modules.writer.StoryPublishFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public FragmentModule$$ModuleAdapter() {
    // Unlike AppModule, complete is false here, so fragment bindings may rely on services provided
    // only by the parent AppModule graph. library=true again keeps unused bindings from being
    // reported.
    super(FragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, FragmentModule module) {
    // Binds the bare Fragment type, so anything injected through this graph that asks for a
    // Fragment gets the one this module holds.
    bindings.contributeProvidesBinding("android.support.v4.app.Fragment", new ProvideFragmentProvidesAdapter(module));
  }

  public static final class ProvideFragmentProvidesAdapter extends ProvidesBinding<Fragment> implements Provider<Fragment> {
    private final FragmentModule module;

    public ProvideFragmentProvidesAdapter(FragmentModule module) {
      // The singleton flag matches @Singleton on provideFragment; since that method returns a
      // stored field, caching only avoids repeated calls.
      super("android.support.v4.app.Fragment", true, "co.obdedex.obdedex.middleware.dagger.FragmentModule", "provideFragment");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Fragment get() {
      // Returns whatever was passed to the FragmentModule constructor, including null if null was
      // passed.
      return module.provideFragment();
    }
  }
}
