package co.obdedex.obdedex.modules.profile;

import co.obdedex.obdedex.api.service.NotificationService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SettingsAdapter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields of {@link SettingsAdapter}
 * </ul>
 */
public final class SettingsAdapter$$InjectAdapter extends Binding<SettingsAdapter> implements MembersInjector<SettingsAdapter> {
  /**
   * Resolved in attach and read in injectMembers, so attach has to run before any injection.
   */
  private Binding<NotificationService> notificationService;

  public SettingsAdapter$$InjectAdapter() {
    // A null provide key means this binding only injects members and never builds a
    // SettingsAdapter itself.
    super(null, "members/co.obdedex.obdedex.modules.profile.SettingsAdapter", false, SettingsAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    notificationService = (Binding<NotificationService>) linker.requestBinding("co.obdedex.obdedex.api.service.NotificationService", SettingsAdapter.class, getClass().getClassLoader());
  }

  /**
   * Used internally retrieve a list of dependencies of the {@link SettingsAdapter}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(notificationService);
  }

  /**
   * Used internally inject the {@code @Inject} fields of {@code object}
   * according to their dependency graph.
   */
  @Override public void injectMembers(SettingsAdapter object) {
    // Overwrites the field on every call, so injecting twice replaces the service.
    object.notificationService = notificationService.get();
  }

}
