package co.obdedex.obdedex.modules.profile;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseActivity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to inject fields and method parameters of type {@link co.obdedex.obdedex.modules.profile.ProfileActivity}
 */
public final class ProfileActivity$$InjectAdapter extends Binding<ProfileActivity> implements Provider<ProfileActivity>, MembersInjector<ProfileActivity> {
  /**
   * Bindings are filled by attach() and stay null until the linker runs.
   */
  private Binding<UserService> userService;
  private Binding<Bus> eventBus;
  private Binding<BaseActivity> supertype;

  public ProfileActivity$$InjectAdapter() {
    // The provide key and the members key both name ProfileActivity; false marks it as not a
    // singleton.
    super("co.obdedex.obdedex.modules.profile.ProfileActivity", "members/co.obdedex.obdedex.modules.profile.ProfileActivity", false, ProfileActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requests the same UserService and Bus bindings as the fragment, so both share whatever scope
    // the module gives them.
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", ProfileActivity.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProfileActivity.class, getClass().getClassLoader());
    // The supertype binding injects BaseActivity fields only.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseActivity", ProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for injected types or
   * types with injectable members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public ProfileActivity get() {
    // Activities are normally created by Android, so app.inject uses injectMembers rather than
    // this path.
    ProfileActivity result = new ProfileActivity();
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
  public void injectMembers(ProfileActivity object) {
    object.userService = userService.get();
    object.eventBus = eventBus.get();
    // Runs last, after this class's fields are assigned.
    supertype.injectMembers(object);
  }
}
