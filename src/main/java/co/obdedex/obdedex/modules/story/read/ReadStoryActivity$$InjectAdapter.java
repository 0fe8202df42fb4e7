/*
 * Dagger binding that creates ReadStoryActivity instances and fills their injected storyService
 * and eventBus fields. attach looks up the two dependency bindings by key through the Linker, and
 * getDependencies reports them as members-injection dependencies. get builds an activity with the
 * no-argument constructor and then runs injectMembers. attach has to run before get or
 * injectMembers, since until then both binding fields are null.
 */
package co.obdedex.obdedex.modules.story.read;

import co.obdedex.obdedex.api.service.StoryService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReadStoryActivity$$InjectAdapter extends Binding<ReadStoryActivity> implements Provider<ReadStoryActivity>, MembersInjector<ReadStoryActivity> {
  private Binding<StoryService> storyService;
  private Binding<Bus> eventBus;

  public ReadStoryActivity$$InjectAdapter() {
    // The first key is for providing an activity, the second (with the members/ prefix) is for
    // injecting an existing one, and false marks the binding as not a singleton.
    super("co.obdedex.obdedex.modules.story.read.ReadStoryActivity", "members/co.obdedex.obdedex.modules.story.read.ReadStoryActivity", false, ReadStoryActivity.class);
  }

  @Override public void attach(Linker linker) {
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", ReadStoryActivity.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReadStoryActivity.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(eventBus);
  }

  @Override public ReadStoryActivity get() {
    ReadStoryActivity result = new ReadStoryActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ReadStoryActivity object) {
    object.storyService = storyService.get();
    object.eventBus = eventBus.get();
  }

}
