/*
 * Per-fragment Dagger module. A graph made from the AppModule graph plus an instance of this
 * module can inject any listed fragment class and hand out the fragment the module was built with.
 * Injected fragment fields can therefore receive both AppModule services and the Fragment binding.
 * The fragment is stored at construction and never replaced, so one module instance serves exactly
 * one fragment.
 */
package co.obdedex.obdedex.middleware.dagger;

import android.support.v4.app.Fragment;

import co.obdedex.obdedex.modules.book.BookStep1Fragment;
import co.obdedex.obdedex.modules.book.BookStep2Fragment;
import co.obdedex.obdedex.modules.book.BookTab1Fragment;
import co.obdedex.obdedex.modules.book.BookTab2Fragment;
import co.obdedex.obdedex.modules.conversation.ConversationFragment;
import co.obdedex.obdedex.modules.conversation.InboxFragment;
import co.obdedex.obdedex.modules.login.HomeFragment;
import co.obdedex.obdedex.modules.login.LoginFragment;
import co.obdedex.obdedex.modules.login.register.RegisterFragment;
import co.obdedex.obdedex.modules.login.register.SuggestedFbFriendsFragment;
import co.obdedex.obdedex.modules.login.register.SuggestedWriterFragment;
import co.obdedex.obdedex.modules.main.ConfirmFragment;
import co.obdedex.obdedex.modules.main.FullscreenEditorFragment;
import co.obdedex.obdedex.modules.main.OptionMenusFragment;
import co.obdedex.obdedex.modules.notification.ActivityNotificationFragment;
import co.obdedex.obdedex.modules.notification.BaseNotificationFragment;
import co.obdedex.obdedex.modules.notification.NotificationFragment;
import co.obdedex.obdedex.modules.notification.StoryNotificationFragment;
import co.obdedex.obdedex.modules.profile.EditProfileFragment;
import co.obdedex.obdedex.modules.profile.MyProfileFragment;
import co.obdedex.obdedex.modules.profile.PhilosophyFragment;
import co.obdedex.obdedex.modules.profile.ProfileFragment;
import co.obdedex.obdedex.modules.profile.SettingsFragment;
import co.obdedex.obdedex.modules.profile.WebviewFragment;
import co.obdedex.obdedex.modules.profile.book.UserBookFragment;
import co.obdedex.obdedex.modules.profile.book.UserBookStoriesFragment;
import co.obdedex.obdedex.modules.profile.list.FollowerListFragment;
import co.obdedex.obdedex.modules.profile.list.FollowingListFragment;
import co.obdedex.obdedex.modules.profile.list.ProfileStoryFragment;
import co.obdedex.obdedex.modules.profile.list.RecommendedListFragment;
import co.obdedex.obdedex.modules.readlist.ReadlistDetailFragment;
import co.obdedex.obdedex.modules.readlist.ReadlistFragment;
import co.obdedex.obdedex.modules.search.SearchFragment;
import co.obdedex.obdedex.modules.search.SearchStoriesFragment;
import co.obdedex.obdedex.modules.search.SearchWritersFragment;
import co.obdedex.obdedex.modules.story.list.BookmarkFragment;
import co.obdedex.obdedex.modules.story.list.FeedFragment;
import co.obdedex.obdedex.modules.story.list.HashtagStoriesFragment;
import co.obdedex.obdedex.modules.story.list.HighlightFragment;
import co.obdedex.obdedex.modules.story.list.HighlightStoriesFragment;
import co.obdedex.obdedex.modules.story.list.RecommendedFragment;
import co.obdedex.obdedex.modules.story.read.ReadStoryFragment;
import co.obdedex.obdedex.modules.writer.CreateStoryFragment;
import co.obdedex.obdedex.modules.writer.StoryPublishFragment;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * addsTo makes AppModule's graph the parent, so services and the Bus resolve there, and
 * complete=false lets this module depend on them without providing them. A fragment that is not
 * listed in injects cannot be injected through this graph, so each new fragment class needs an
 * entry here.
 */
@Module(
        addsTo = AppModule.class,
        complete = false,
        injects = {
                HomeFragment.class,
                LoginFragment.class,
                RegisterFragment.class,
                RecommendedFragment.class,
                HighlightFragment.class,
                HighlightStoriesFragment.class,
                ReadlistFragment.class,
                ReadlistDetailFragment.class,
                FeedFragment.class,
                BookmarkFragment.class,
                NotificationFragment.class,
                StoryNotificationFragment.class,
                ActivityNotificationFragment.class,
                HashtagStoriesFragment.class,
                MyProfileFragment.class,
                InboxFragment.class,
                SettingsFragment.class,
                PhilosophyFragment.class,
                ProfileFragment.class,
                UserBookFragment.class,
                UserBookStoriesFragment.class,
                ProfileStoryFragment.class,
                WebviewFragment.class,
                SuggestedWriterFragment.class,
                SuggestedFbFriendsFragment.class,
                EditProfileFragment.class,
                FollowerListFragment.class,
                FollowingListFragment.class,
                RecommendedListFragment.class,
                BookStep1Fragment.class,
                BookStep2Fragment.class,
                BookTab1Fragment.class,
                BookTab2Fragment.class,
                ConfirmFragment.class,
                ReadStoryFragment.class,
                FullscreenEditorFragment.class,
                SearchFragment.class,
                SearchStoriesFragment.class,
                SearchWritersFragment.class,
                OptionMenusFragment.class,
                ConversationFragment.class,
                BaseNotificationFragment.class,
                ActivityNotificationFragment.class,
                StoryNotificationFragment.class,
                CreateStoryFragment.class,
                StoryPublishFragment.class
        },
        library = true
)
public class FragmentModule {
    // The fragment given at construction; the binding adapter keeps the module and this reference
    // for as long as the extended graph is held.
    private android.support.v4.app.Fragment fragment;

    // Takes the fragment to expose; nothing checks it for null, and provideFragment returns
    // exactly this reference.
    public FragmentModule(android.support.v4.app.Fragment fragment) {
        this.fragment = fragment;
    }

    // @Singleton applies to the graph built with this module, so each extended graph serves its
    // own fragment rather than one shared across fragments.
    @Provides @Singleton public Fragment provideFragment() {
        return fragment;
    }
}
