package co.obdedex.obdedex.modules.profile;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to inject fields and method parameters of type {@link co.obdedex.obdedex.modules.profile.MyProfileFragment}
 */
public final class MyProfileFragment$$InjectAdapter extends Binding<MyProfileFragment> implements Provider<MyProfileFragment>, MembersInjector<MyProfileFragment> {
  /**
   * Bindings are resolved in attach() and are null before linking.
   */
  private Binding<UserService> userService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public MyProfileFragment$$InjectAdapter() {
    super("co.obdedex.obdedex.modules.profile.MyProfileFragment", "members/co.obdedex.obdedex.modules.profile.MyProfileFragment", false, MyProfileFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified class names; they must match the keys the module provides for these
    // types.
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", MyProfileFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyProfileFragment.class, getClass().getClassLoader());
    // A "members/" key injects only the fields of the superclass, without creating a BaseFragment
    // instance.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", MyProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for injected types or
   * types with injectable members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into the member-injection set because the fragment has no injected
    // constructor.
    injectMembersBindings.add(userService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public MyProfileFragment get() {
    MyProfileFragment result = new MyProfileFragment();
    injectMembers(result);
    return result;
  }

  /*
   * Injects on the given argument by invoking the injectable fields
   * and methods registered as dependencies in a dependencies step
   * above. If this type extends another injectable type, it ensures
   * that injection is carried out against all injectable superclasses.
   */
  @Override
  public void injectMembers(MyProfileFragment object) {
    object.userService = userService.get();
    object.eventBus = eventBus.get();
    // Superclass fields are filled after this class's own fields, so the whole chain is injected.
    supertype.injectMembers(object);
  }
}
