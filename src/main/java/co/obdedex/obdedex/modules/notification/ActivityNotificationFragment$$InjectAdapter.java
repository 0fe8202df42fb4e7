/*
 * Dagger 1 binding that builds and injects ActivityNotificationFragment. attach looks up two
 * bindings by key: the NotificationService binding, and the members binding of
 * BaseNotificationFragment. getDependencies reports both as members-injection dependencies.
 * injectMembers sets the subclass's own notificationService field, then hands the object to the
 * supertype binding, which fills the fields declared on the base class. get creates the fragment
 * with its no-argument constructor and runs the same injection. attach must run before get or
 * injectMembers, because both read the bindings it stores.
 */
package co.obdedex.obdedex.modules.notification;

import co.obdedex.obdedex.api.service.NotificationService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code co.obdedex.obdedex.modules.notification.ActivityNotificationFragment}
 */
public final class ActivityNotificationFragment$$InjectAdapter extends Binding<ActivityNotificationFragment> implements Provider<ActivityNotificationFragment>, MembersInjector<ActivityNotificationFragment> {
  private Binding<NotificationService> notificationService;
  private Binding<BaseNotificationFragment> supertype;

  public ActivityNotificationFragment$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, so each get returns a new
    // fragment.
    super("co.obdedex.obdedex.modules.notification.ActivityNotificationFragment", "members/co.obdedex.obdedex.modules.notification.ActivityNotificationFragment", false, ActivityNotificationFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    notificationService = (Binding<NotificationService>) linker.requestBinding("co.obdedex.obdedex.api.service.NotificationService", ActivityNotificationFragment.class, getClass().getClassLoader());
    // The supertype is requested by its members/ key because only its field injection is needed,
    // not a way to build it.
    supertype = (Binding<BaseNotificationFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.notification.BaseNotificationFragment", ActivityNotificationFragment.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ActivityNotificationFragment get() {
    ActivityNotificationFragment result = new ActivityNotificationFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ActivityNotificationFragment object) {
    object.notificationService = notificationService.get();
    supertype.injectMembers(object);
  }

}
