/*
 * Dagger binding that creates and fills a ProfileFragment, acting as both Provider and
 * MembersInjector. attach resolves bindings for the Bus, the UserService and the BaseFragment
 * members, and getDependencies reports all three. get and injectMembers then set the fragment's
 * two injected fields and hand it to the supertype binding. attach must run before get or
 * injectMembers, since the three binding fields start null.
 */
package co.obdedex.obdedex.modules.profile;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ProfileFragment$$InjectAdapter extends Binding<ProfileFragment>
    implements Provider<ProfileFragment>, MembersInjector<ProfileFragment> {
  private Binding<Bus> eventBus;
  private Binding<UserService> userService;
  private Binding<BaseFragment> supertype;

  public ProfileFragment$$InjectAdapter() {
    // The two keys are the provider key and the members key; false marks this binding as not a
    // singleton.
    super("co.obdedex.obdedex.modules.profile.ProfileFragment", "members/co.obdedex.obdedex.modules.profile.ProfileFragment", false, ProfileFragment.class);
  }

  /**
   * Used internally by adapters and applications to link the binding graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProfileFragment.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", ProfileFragment.class, getClass().getClassLoader());
    // The members-only key and the final flags (mustHaveInjections false, library true) request
    // BaseFragment's field injection, not a provider for it.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", ProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by adapters and applications to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProfileFragment get() {
    ProfileFragment result = new ProfileFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProfileFragment object) {
    object.eventBus = eventBus.get();
    object.userService = userService.get();
    // Superclass fields are injected after this class's own.
    supertype.injectMembers(object);
  }

}
