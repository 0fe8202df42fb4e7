/*
 * Creates HomeFragment instances for Dagger's linker and fills their injected fields. attach
 * resolves two bindings: UserService, and the members-only binding of BaseFragment.
 * getDependencies reports both as member-injection dependencies. get builds the fragment with its
 * no-argument constructor and then runs injectMembers. injectMembers sets userService and then
 * hands off to the supertype binding, so BaseFragment's own fields are injected too. attach must
 * run before get or injectMembers, since both binding fields start null.
 */
package co.obdedex.obdedex.modules.login;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injector for HomeFragment.
 */
public final class HomeFragment$$InjectAdapter extends Binding<HomeFragment> implements Provider<HomeFragment>, MembersInjector<HomeFragment> {
  private Binding<UserService> userService;
  private Binding<BaseFragment> supertype;

  public HomeFragment$$InjectAdapter() {
    super("co.obdedex.obdedex.modules.login.HomeFragment", "members/co.obdedex.obdedex.modules.login.HomeFragment", false, HomeFragment.class);
  }

  @Override public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", HomeFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass, not for a way to
    // construct it.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", HomeFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(supertype);
  }

  @Override public HomeFragment get() {
    HomeFragment result = new HomeFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(HomeFragment object) {
    object.userService = userService.get();
    supertype.injectMembers(object);
  }

}
