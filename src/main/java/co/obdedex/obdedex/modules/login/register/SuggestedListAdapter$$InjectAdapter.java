/*
 * Dagger members injector for SuggestedListAdapter. It has no provide key, so it can only fill an
 * adapter that already exists, as the adapter's constructor does through the application. attach
 * looks up the UserService and Bus bindings, getDependencies lists both, and injectMembers sets
 * the adapter's userService and eventBus from them.
 */
package co.obdedex.obdedex.modules.login.register;

import co.obdedex.obdedex.api.service.UserService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SuggestedListAdapter$$InjectAdapter extends Binding<SuggestedListAdapter> implements MembersInjector<SuggestedListAdapter> {
  private Binding<UserService> userService;
  private Binding<Bus> eventBus;

  public SuggestedListAdapter$$InjectAdapter() {
    // A null provide key means the adapter cannot be requested by type; it can only be injected.
    super(null, "members/co.obdedex.obdedex.modules.login.register.SuggestedListAdapter", false, SuggestedListAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", SuggestedListAdapter.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SuggestedListAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(eventBus);
  }

  @Override
  public void injectMembers(SuggestedListAdapter object) {
    object.userService = userService.get();
    object.eventBus = eventBus.get();
  }

}
