package co.obdedex.obdedex.modules.profile;

import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SettingsFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields of {@link SettingsFragment}
 * <li>Injecting the injectable super types of {@link SettingsFragment}
 * </ul>
 */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> implements Provider<SettingsFragment>, MembersInjector<SettingsFragment> {
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public SettingsFragment$$InjectAdapter() {
    // Both a provide key and a members key are given, so this binding can create fragments as well
    // as inject them.
    super("co.obdedex.obdedex.modules.profile.SettingsFragment", "members/co.obdedex.obdedex.modules.profile.SettingsFragment", false, SettingsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsFragment.class, getClass().getClassLoader());
    // Asks for the BaseFragment members binding so the superclass fields are injected too; the
    // extra flags mark it as a members-only binding for a supertype.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", SettingsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a list of dependencies of the {@link SettingsFragment}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go in the members set because they are used only during field injection.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of {@link SettingsFragment}.
   */
  @Override public SettingsFragment get() {
    // Builds with the no-argument constructor and then injects, so callers get a fully set-up
    // fragment.
    SettingsFragment result = new SettingsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally inject the {@code @Inject} fields of {@code object}
   * according to their dependency graph.
   */
  @Override public void injectMembers(SettingsFragment object) {
    object.eventBus = eventBus.get();
    // Subclass fields are set first and then the BaseFragment fields through the supertype
    // binding.
    supertype.injectMembers(object);
  }

}
