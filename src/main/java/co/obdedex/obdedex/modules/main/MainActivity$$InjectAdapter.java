/*
 * Supplies MainActivity to a Dagger 1 object graph. attach asks the Linker for bindings of the
 * three injected services and for the members binding of BaseActivity, and getDependencies reports
 * them all as member dependencies. injectMembers copies each binding's current instance into the
 * activity's fields and then hands the object to the superclass binding. attach must run before
 * get or injectMembers, because those read the binding fields it fills.
 */
package co.obdedex.obdedex.modules.main;

import co.obdedex.obdedex.api.service.NotificationService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseActivity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<UserService> userService;
  private Binding<NotificationService> notificationService;
  private Binding<Bus> eventBus;
  private Binding<BaseActivity> supertype;

  public MainActivity$$InjectAdapter() {
    // The first key is the provide key that get answers, the second is the members key used for
    // field injection, and false marks the binding as not a singleton.
    super("co.obdedex.obdedex.modules.main.MainActivity", "members/co.obdedex.obdedex.modules.main.MainActivity", false, MainActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", MainActivity.class, getClass().getClassLoader());
    notificationService = (Binding<NotificationService>) linker.requestBinding("co.obdedex.obdedex.api.service.NotificationService", MainActivity.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MainActivity.class, getClass().getClassLoader());
    // The two extra flags ask for BaseActivity's members binding without requiring it to have
    // injections of its own, and mark the request as a library binding.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    object.userService = userService.get();
    object.notificationService = notificationService.get();
    object.eventBus = eventBus.get();
    // Superclass fields are filled last, after this class's own three fields.
    supertype.injectMembers(object);
  }

}
