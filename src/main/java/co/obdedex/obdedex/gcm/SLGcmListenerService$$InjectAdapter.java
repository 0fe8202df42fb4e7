package co.obdedex.obdedex.gcm;

import co.obdedex.obdedex.api.service.NotificationService;

import com.google.android.gms.gcm.GcmListenerService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a type, for future reference.
 */
public final class SLGcmListenerService$$InjectAdapter extends Binding<SLGcmListenerService> implements Provider<SLGcmListenerService>, MembersInjector<SLGcmListenerService> {
  private Binding<Bus> eventBus;
  private Binding<NotificationService> notificationService;
  private Binding<GcmListenerService> supertype;

  /**
   * Creates a new binding to inject dependencies into specified {@code SLGcmListenerService}.
   * Injection of dependencies are enabled at appropriate times controlled automatically by Dagger.
   */
  public SLGcmListenerService$$InjectAdapter() {
    // The second key is the members-injection key; false means the binding is not a singleton.
    super("co.obdedex.obdedex.gcm.SLGcmListenerService", "members/co.obdedex.obdedex.gcm.SLGcmListenerService", false, SLGcmListenerService.class);
  }

  /**
   * Links dependencies of this binding in {@code Linker}.
   * Dependency linking is enabled to retrieve other required bindings not linked by Dagger.
   */
  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", SLGcmListenerService.class, getClass().getClassLoader());
    notificationService = (Binding<NotificationService>)linker.requestBinding("co.obdedex.obdedex.api.service.NotificationService", SLGcmListenerService.class, getClass().getClassLoader());
    // The trailing false, true request the supertype's members binding so that inherited fields
    // are injected too.
    supertype = (Binding<GcmListenerService>)linker.requestBinding("members/com.google.android.gms.gcm.GcmListenerService", SLGcmListenerService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Retrieves all dependencies of this binding and adds them to the set.
   * Calling this method allows dependencies to be traversed automatically by Dagger.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a newly created {@code SLGcmListenerService} after the injection of its dependencies and members.
   */
  @Override
  public SLGcmListenerService get() {
    SLGcmListenerService result = new SLGcmListenerService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies and members into the given {@code SLGcmListenerService}.
   */
  @Override
  public void injectMembers(SLGcmListenerService object) {
    // Sets the package-private @Inject fields of SLGcmListenerService directly, which is why this
    // adapter has to be in the same package.
    object.eventBus = eventBus.get();
    object.notificationService = notificationService.get();
    // Injects the members of the superclass after this class's own fields.
    supertype.injectMembers(object);
  }

}
