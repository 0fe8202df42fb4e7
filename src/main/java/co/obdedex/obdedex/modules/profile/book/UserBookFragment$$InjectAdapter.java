/*
 * Builds UserBookFragment instances for Dagger and fills their Bus and UserService fields. attach
 * must run first: it resolves both bindings by key. getDependencies then reports them as member
 * dependencies, and get or injectMembers copies each binding's value into the fragment.
 */
package co.obdedex.obdedex.modules.profile.book;

import co.obdedex.obdedex.api.service.UserService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link UserBookFragment} and injects its fields.
 */
public final class UserBookFragment$$InjectAdapter extends Binding<UserBookFragment> implements Provider<UserBookFragment>, MembersInjector<UserBookFragment> {
  private Binding<Bus> eventBus;
  private Binding<UserService> userService;

  public UserBookFragment$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call builds a new fragment.
    super("co.obdedex.obdedex.modules.profile.book.UserBookFragment", "members/co.obdedex.obdedex.modules.profile.book.UserBookFragment", false, UserBookFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UserBookFragment.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", UserBookFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member bindings are listed because the fragment is built with its no-argument
    // constructor.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(userService);
  }

  @Override
  public UserBookFragment get() {
    UserBookFragment result = new UserBookFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserBookFragment object) {
    object.eventBus = eventBus.get();
    object.userService = userService.get();
  }
}
