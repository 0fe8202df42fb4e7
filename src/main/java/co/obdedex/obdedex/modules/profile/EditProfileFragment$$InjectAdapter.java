/*
 * Builds and fills EditProfileFragment objects inside Dagger's runtime object graph. attach has to
 * run first, because it resolves the UserService, Bus and BaseFragment member bindings into the
 * three fields that get and injectMembers later dereference. getDependencies reports all three as
 * members-injection dependencies so the linker can check them. get calls the no-argument
 * constructor and then injectMembers, which sets the fragment's two own fields before handing it
 * on to the BaseFragment binding.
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

public final class EditProfileFragment$$InjectAdapter extends Binding<EditProfileFragment> implements Provider<EditProfileFragment>, MembersInjector<EditProfileFragment> {
  private Binding<UserService> userService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public EditProfileFragment$$InjectAdapter() {
    // Registers both the plain class key and the members/ key; the false marks the binding as not
    // a singleton, so each get call builds a new fragment.
    super("co.obdedex.obdedex.modules.profile.EditProfileFragment", "members/co.obdedex.obdedex.modules.profile.EditProfileFragment", false, EditProfileFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", EditProfileFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", EditProfileFragment.class, getClass().getClassLoader());
    // The members/ key asks for BaseFragment's field injector, not a provider of BaseFragment
    // instances.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", EditProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public EditProfileFragment get() {
    EditProfileFragment result = new EditProfileFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}, then into its supertype.
   */
  @Override
  public void injectMembers(EditProfileFragment object) {
    object.userService = userService.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }
}
