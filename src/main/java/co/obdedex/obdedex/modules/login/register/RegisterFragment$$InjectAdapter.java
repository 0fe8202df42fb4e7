/*
 * Builds RegisterFragment instances for the Dagger object graph and fills their injected fields.
 * attach must run before get or injectMembers, since it looks up the UserService binding and
 * BaseFragment's members-only binding that both of those use. getDependencies reports the same two
 * bindings to the linker as members-injection dependencies.
 */
package co.obdedex.obdedex.modules.login.register;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegisterFragment$$InjectAdapter extends Binding<RegisterFragment> implements Provider<RegisterFragment>, MembersInjector<RegisterFragment> {
  private Binding<UserService> userService;
  private Binding<BaseFragment> supertype;

  public RegisterFragment$$InjectAdapter() {
    // The first key names the provided type and the second the members-only key. The false flag
    // marks the binding as not a singleton, so each get builds a new fragment.
    super("co.obdedex.obdedex.modules.login.register.RegisterFragment", "members/co.obdedex.obdedex.modules.login.register.RegisterFragment", false, RegisterFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", RegisterFragment.class, getClass().getClassLoader());
    // Superclass fields are reached through BaseFragment's members-only key, so its own injected
    // fields are filled as well.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", RegisterFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both count as members-injection dependencies because the fragment is built with its
    // no-argument constructor and takes nothing through it.
    injectMembersBindings.add(userService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RegisterFragment get() {
    RegisterFragment result = new RegisterFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link javax.inject.Inject} annotated fields in the given instance,
   * recursively for its super classes.
   */
  @Override
  public void injectMembers(RegisterFragment object) {
    object.userService = userService.get();
    // The fragment's own field is set before the superclass fields are filled.
    supertype.injectMembers(object);
  }

}
