/*
 * Dagger 1 binding for BaseNotificationFragment that supplies its NotificationService and Otto Bus
 * fields, then delegates to the members binding of BaseFragment. attach looks up the three
 * bindings by key. getDependencies reports them as members-injection dependencies so the linker
 * resolves them. injectMembers fills the two fields before the supertype injection runs.
 * ActivityNotificationFragment's adapter requests this binding by its members/ key, so its
 * instances get these fields through this chain. get builds a new instance and injects it; attach
 * must have run first.
 */
package co.obdedex.obdedex.modules.notification;

import co.obdedex.obdedex.api.service.NotificationService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code co.obdedex.obdedex.modules.notification.BaseNotificationFragment}
 */
public final class BaseNotificationFragment$$InjectAdapter extends Binding<BaseNotificationFragment> implements Provider<BaseNotificationFragment>, MembersInjector<BaseNotificationFragment> {
  private Binding<NotificationService> notificationService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public BaseNotificationFragment$$InjectAdapter() {
    super("co.obdedex.obdedex.modules.notification.BaseNotificationFragment", "members/co.obdedex.obdedex.modules.notification.BaseNotificationFragment", false, BaseNotificationFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    notificationService = (Binding<NotificationService>) linker.requestBinding("co.obdedex.obdedex.api.service.NotificationService", BaseNotificationFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseNotificationFragment.class, getClass().getClassLoader());
    // Only field injection of BaseFragment is needed, so its members/ key is requested rather than
    // a binding that constructs it.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", BaseNotificationFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BaseNotificationFragment get() {
    BaseNotificationFragment result = new BaseNotificationFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseNotificationFragment object) {
    object.notificationService = notificationService.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
