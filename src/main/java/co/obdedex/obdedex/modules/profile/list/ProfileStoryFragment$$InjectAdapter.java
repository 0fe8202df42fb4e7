/*
 * Supplies ProfileStoryFragment instances for Dagger 1 and fills their injected fields. attach
 * looks up bindings by key for StoryService, the Otto Bus and BaseFragment's member injector, and
 * getDependencies reports those three to the graph. get builds a new fragment and runs
 * injectMembers on it, which sets storyService and eventBus and then hands the object to the
 * BaseFragment injector. attach has to run before get or injectMembers, because until then the
 * three binding fields are null.
 */
package co.obdedex.obdedex.modules.profile.list;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code ProfileStoryFragment}s injectable members.
 */
public final class ProfileStoryFragment$$InjectAdapter extends Binding<ProfileStoryFragment>
    implements Provider<ProfileStoryFragment>, MembersInjector<ProfileStoryFragment> {
  private Binding<StoryService> storyService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public ProfileStoryFragment$$InjectAdapter() {
    // The first key is for providing the fragment and the second is for injecting its members;
    // false marks the binding as not a singleton, so each get returns a new fragment.
    super("co.obdedex.obdedex.modules.profile.list.ProfileStoryFragment", "members/co.obdedex.obdedex.modules.profile.list.ProfileStoryFragment", false, ProfileStoryFragment.class);
  }

  @Override 
  public void attach(Linker linker) {
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", ProfileStoryFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProfileStoryFragment.class, getClass().getClassLoader());
    // The members/ key asks for BaseFragment's field injector rather than a way to construct a
    // BaseFragment.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", ProfileStoryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public ProfileStoryFragment get() {
    ProfileStoryFragment result = new ProfileStoryFragment();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(ProfileStoryFragment object) {
    object.storyService = storyService.get();
    object.eventBus = eventBus.get();
    // Runs after this class's own fields are set, so the superclass's injected members are filled
    // last.
    supertype.injectMembers(object);
  }

}
