/*
 * Dagger binding that builds and injects LoginFragment. attach asks the Linker for the UserService
 * binding and for the members binding of BaseFragment, and getDependencies reports both as
 * member-injection dependencies. get creates a fragment with the no-argument constructor and
 * passes it to injectMembers, which fills userService and then hands the object to the
 * BaseFragment binding. attach must therefore run before get or injectMembers.
 */
package co.obdedex.obdedex.modules.login;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoginFragment$$InjectAdapter extends Binding<LoginFragment> implements Provider<LoginFragment>, MembersInjector<LoginFragment> {
  private Binding<UserService> userService;
  private Binding<BaseFragment> supertype;

  public LoginFragment$$InjectAdapter() {
    super("co.obdedex.obdedex.modules.login.LoginFragment", "members/co.obdedex.obdedex.modules.login.LoginFragment", false, LoginFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", LoginFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", LoginFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoginFragment get() {
    LoginFragment result = new LoginFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginFragment object) {
    object.userService = userService.get();
    // The superclass fields are filled after this class's own field.
    supertype.injectMembers(object);
  }

}
