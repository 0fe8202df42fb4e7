/*
 * Supplies HashtagStoriesFragment instances to the Dagger object graph and fills their injected
 * fields. attach must run first, because it resolves the StoryService binding and the BaseFragment
 * members binding through the linker. get and injectMembers then read those two stored bindings.
 */
package co.obdedex.obdedex.modules.story.list;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HashtagStoriesFragment$$InjectAdapter extends Binding<HashtagStoriesFragment> implements Provider<HashtagStoriesFragment>, MembersInjector<HashtagStoriesFragment> {
  private Binding<StoryService> storyService;
  private Binding<BaseFragment> supertype;

  public HashtagStoriesFragment$$InjectAdapter() {
    // The class is registered under its class key and its "members/" key, and false marks it as
    // not a singleton, so each get builds a new fragment.
    super("co.obdedex.obdedex.modules.story.list.HashtagStoriesFragment", "members/co.obdedex.obdedex.modules.story.list.HashtagStoriesFragment", false, HashtagStoriesFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", HashtagStoriesFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", HashtagStoriesFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as members-injection dependencies, since they only fill fields
    // and no constructor arguments are needed.
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HashtagStoriesFragment get() {
    HashtagStoriesFragment result = new HashtagStoriesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HashtagStoriesFragment object) {
    object.storyService = storyService.get();
    // The field on this class is set first, then the BaseFragment binding fills the fields
    // declared on the superclass.
    supertype.injectMembers(object);
  }

}
