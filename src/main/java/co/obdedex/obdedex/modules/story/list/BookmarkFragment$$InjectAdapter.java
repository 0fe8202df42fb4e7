/*
 * Supplies BookmarkFragment instances to the Dagger object graph and fills their injected fields.
 * attach must run first to resolve bindings for the story service and for BaseFragment's own
 * members. get then builds a fragment with the no-argument constructor and passes it to
 * injectMembers, which sets storyService and delegates the rest to the superclass binding.
 */
package co.obdedex.obdedex.modules.story.list;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code co.obdedex.obdedex.modules.story.list.BookmarkFragment}'s {@code @Inject} members.
 */
public final class BookmarkFragment$$InjectAdapter extends Binding<BookmarkFragment> implements Provider<BookmarkFragment>, MembersInjector<BookmarkFragment> {
  private Binding<StoryService> storyService;
  private Binding<BaseFragment> supertype;

  public BookmarkFragment$$InjectAdapter() {
    // The members/ key names the members-only binding; NOT_SINGLETON means every get call builds a
    // new fragment.
    super("co.obdedex.obdedex.modules.story.list.BookmarkFragment", "members/co.obdedex.obdedex.modules.story.list.BookmarkFragment", NOT_SINGLETON, BookmarkFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", BookmarkFragment.class, getClass().getClassLoader());
    // Members-only key for the superclass, so BaseFragment's own fields are filled by its binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", BookmarkFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies of a type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BookmarkFragment get() {
    BookmarkFragment result = new BookmarkFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BookmarkFragment object) {
    object.storyService = storyService.get();
    // Runs after storyService is set; calling it before attach leaves these bindings null.
    supertype.injectMembers(object);
  }

}
