/*
 * Dagger binding that creates a UserBookStoriesFragment and fills its injected fields. attach asks
 * the linker for bindings of the three services, the Otto bus and the BaseFragment members, and
 * stores them in fields. getDependencies reports those bindings, and get or injectMembers then
 * copies each resolved value into the fragment. attach must run before get or injectMembers,
 * because both read the bindings it stores.
 */
package co.obdedex.obdedex.modules.profile.book;

import co.obdedex.obdedex.api.service.BookService;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserBookStoriesFragment$$InjectAdapter extends Binding<UserBookStoriesFragment> implements Provider<UserBookStoriesFragment>, MembersInjector<UserBookStoriesFragment> {
  private Binding<StoryService> storyService;
  private Binding<BookService> bookService;
  private Binding<UserService> userService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public UserBookStoriesFragment$$InjectAdapter() {
    // The first key is the provides key and the second the members-injection key; false marks this
    // binding as not a singleton, so get builds a new fragment each time.
    super("co.obdedex.obdedex.modules.profile.book.UserBookStoriesFragment", "members/co.obdedex.obdedex.modules.profile.book.UserBookStoriesFragment", false, UserBookStoriesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    storyService = (Binding<StoryService>)linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", UserBookStoriesFragment.class, getClass().getClassLoader());
    bookService = (Binding<BookService>)linker.requestBinding("co.obdedex.obdedex.api.service.BookService", UserBookStoriesFragment.class, getClass().getClassLoader());
    userService = (Binding<UserService>)linker.requestBinding("co.obdedex.obdedex.api.service.UserService", UserBookStoriesFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", UserBookStoriesFragment.class, getClass().getClassLoader());
    // The extra false, true arguments ask for the base class's members binding without requiring
    // it to have injected fields, and as a library binding.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", UserBookStoriesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies of already-linker injections.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five are members-injection dependencies and none goes to getBindings, since get uses the
    // no-argument constructor.
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(bookService);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserBookStoriesFragment get() {
    UserBookStoriesFragment result = new UserBookStoriesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserBookStoriesFragment object) {
    object.storyService = storyService.get();
    object.bookService = bookService.get();
    object.userService = userService.get();
    object.eventBus = eventBus.get();
    // This class's own fields are set first, then the BaseFragment binding fills the inherited
    // ones.
    supertype.injectMembers(object);
  }

}
