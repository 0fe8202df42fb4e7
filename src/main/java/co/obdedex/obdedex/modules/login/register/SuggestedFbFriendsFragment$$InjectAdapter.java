/*
 * Dagger binding that builds a SuggestedFbFriendsFragment and fills its injected members. attach
 * runs first to look up the UserService binding and the members binding of BaseFragment, and
 * getDependencies reports both as member-injection dependencies. get constructs a fragment with
 * the no-argument constructor and hands it to injectMembers, which sets userService and then lets
 * the BaseFragment binding inject the inherited fields.
 */
package co.obdedex.obdedex.modules.login.register;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SuggestedFbFriendsFragment$$InjectAdapter extends Binding<SuggestedFbFriendsFragment> implements Provider<SuggestedFbFriendsFragment>, MembersInjector<SuggestedFbFriendsFragment> {
  private Binding<UserService> userService;
  private Binding<BaseFragment> supertype;

  public SuggestedFbFriendsFragment$$InjectAdapter() {
    // The first key names the type this binding provides and the second its members-injection key;
    // false marks it as not a singleton, so each get builds a new fragment.
    super("co.obdedex.obdedex.modules.login.register.SuggestedFbFriendsFragment", "members/co.obdedex.obdedex.modules.login.register.SuggestedFbFriendsFragment", false, SuggestedFbFriendsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", SuggestedFbFriendsFragment.class, getClass().getClassLoader());
    // The trailing false and true ask for the supertype's members binding without requiring it to
    // have injections of its own, and as a library binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", SuggestedFbFriendsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SuggestedFbFriendsFragment get() {
    SuggestedFbFriendsFragment result = new SuggestedFbFriendsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SuggestedFbFriendsFragment object) {
    object.userService = userService.get();
    supertype.injectMembers(object);
  }

}
