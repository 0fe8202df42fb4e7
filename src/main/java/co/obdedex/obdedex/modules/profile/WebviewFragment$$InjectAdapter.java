package co.obdedex.obdedex.modules.profile;

import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<WebviewFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields of {@link WebviewFragment}
 * <li>Injecting the injectable super types of {@link WebviewFragment}
 * </ul>
 */
public final class WebviewFragment$$InjectAdapter extends Binding<WebviewFragment> implements Provider<WebviewFragment>,
        MembersInjector<WebviewFragment> {
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public WebviewFragment$$InjectAdapter() {
    // Both keys are set so this binding can provide new instances and inject existing ones.
    super("co.obdedex.obdedex.modules.profile.WebviewFragment", "members/co.obdedex.obdedex.modules.profile.WebviewFragment", false, WebviewFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", WebviewFragment.class, getClass().getClassLoader());
    // The BaseFragment members binding is requested so the superclass fields are injected as well.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", WebviewFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a list of dependencies of the {@link WebviewFragment}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of {@link WebviewFragment}.
   */
  @Override public WebviewFragment get() {
    // A fragment made this way has a null title and url because newInstance is bypassed.
    WebviewFragment result = new WebviewFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally inject the {@code @Inject} fields of {@code object}
   * according to their dependency graph.
   */
  @Override public void injectMembers(WebviewFragment object) {
    object.eventBus = eventBus.get();
    // Subclass fields are set first and then the BaseFragment members.
    supertype.injectMembers(object);
  }

}
