/*
 * Creates and member-injects RecommendedFragment for a Dagger 1 object graph. The linker calls
 * attach first to resolve bindings for the story service, the Otto bus and the BaseFragment
 * members; get and injectMembers then read values from those bindings into the fragment's fields.
 * getDependencies reports the same bindings for cycle checks.
 */
package co.obdedex.obdedex.modules.story.list;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RecommendedFragment$$InjectAdapter extends Binding<RecommendedFragment> implements Provider<RecommendedFragment>, MembersInjector<RecommendedFragment> {
  private Binding<StoryService> storyService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public RecommendedFragment$$InjectAdapter() {
    // The first key provides instances and the members/ key injects into existing ones; false
    // means not a singleton, so get builds a new fragment each call.
    super("co.obdedex.obdedex.modules.story.list.RecommendedFragment", "members/co.obdedex.obdedex.modules.story.list.RecommendedFragment", false, RecommendedFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", RecommendedFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", RecommendedFragment.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so injectMembers can hand BaseFragment's own
    // fields to that binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", RecommendedFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the provision set, because the fragment has
    // a no-arg constructor and only field injection.
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RecommendedFragment get() {
    RecommendedFragment result = new RecommendedFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RecommendedFragment object) {
    object.storyService = storyService.get();
    object.eventBus = eventBus.get();
    // The superclass fields are filled after this class's two fields.
    supertype.injectMembers(object);
  }

}
