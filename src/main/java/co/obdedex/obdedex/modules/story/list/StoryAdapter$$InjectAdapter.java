/*
 * Injects the storyService field of an existing StoryAdapter from the Dagger graph. attach
 * resolves the StoryService binding by its key, getDependencies reports it as a member-injection
 * dependency, and injectMembers copies its value into the field, so attach must run first.
 */
package co.obdedex.obdedex.modules.story.list;

import co.obdedex.obdedex.api.service.StoryService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class StoryAdapter$$InjectAdapter extends Binding<StoryAdapter> implements MembersInjector<StoryAdapter> {
  private Binding<StoryService> storyService;

  public StoryAdapter$$InjectAdapter() {
    // The null provides key and the members key mean this binding only fills fields of an adapter
    // built elsewhere, never shared as a singleton.
    super(null, "members/co.obdedex.obdedex.modules.story.list.StoryAdapter", NOT_SINGLETON, StoryAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", StoryAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(storyService);
  }

  @Override
  public void injectMembers(StoryAdapter object) {
    object.storyService = storyService.get();
  }

}
