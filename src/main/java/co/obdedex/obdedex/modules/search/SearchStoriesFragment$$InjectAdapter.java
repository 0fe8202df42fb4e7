/*
 * Builds SearchStoriesFragment through Dagger and fills its injected StoryService and Bus fields.
 * attach looks up all three bindings by key, including BaseFragment's members binding.
 * getDependencies lists them all as members-injection dependencies, since the no-argument
 * constructor needs nothing. get constructs the fragment and calls injectMembers. That sets the
 * fragment's own two fields and then lets the superclass binding fill BaseFragment's fields on the
 * same object. attach must run before get or injectMembers.
 */
package co.obdedex.obdedex.modules.search;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchStoriesFragment$$InjectAdapter extends Binding<SearchStoriesFragment> implements Provider<SearchStoriesFragment>, MembersInjector<SearchStoriesFragment> {
  private Binding<StoryService> storyService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public SearchStoriesFragment$$InjectAdapter() {
    super("co.obdedex.obdedex.modules.search.SearchStoriesFragment", "members/co.obdedex.obdedex.modules.search.SearchStoriesFragment", false, SearchStoriesFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", SearchStoriesFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SearchStoriesFragment.class, getClass().getClassLoader());
    // The "members/" key gives BaseFragment's field injector rather than a provider of
    // BaseFragment objects.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", SearchStoriesFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchStoriesFragment get() {
    SearchStoriesFragment result = new SearchStoriesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchStoriesFragment object) {
    // Each get returns whatever instance the StoryService and Bus bindings supply; whether it is
    // shared depends on their scoping in the modules.
    object.storyService = storyService.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
