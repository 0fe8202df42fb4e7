/*
 * Supplies SearchWritersFragment instances to the Dagger object graph and fills their injected
 * fields. The linker first calls attach to resolve bindings for the user service, the event bus
 * and BaseFragment's own members. After that, get builds a fragment with the no-argument
 * constructor and passes it to injectMembers, which sets the two fields and then hands the same
 * object to the BaseFragment members binding.
 */
package co.obdedex.obdedex.modules.search;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code co.obdedex.obdedex.modules.search.SearchWritersFragment}'s {@code @Inject} members.
 */
public final class SearchWritersFragment$$InjectAdapter extends Binding<SearchWritersFragment> implements Provider<SearchWritersFragment>, MembersInjector<SearchWritersFragment> {
  private Binding<UserService> userService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public SearchWritersFragment$$InjectAdapter() {
    // The second key, prefixed with members/, names the members-only binding; NOT_SINGLETON means
    // every get call builds a new fragment.
    super("co.obdedex.obdedex.modules.search.SearchWritersFragment", "members/co.obdedex.obdedex.modules.search.SearchWritersFragment", NOT_SINGLETON, SearchWritersFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", SearchWritersFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SearchWritersFragment.class, getClass().getClassLoader());
    // Members-only key for the superclass, so fields that BaseFragment declares are filled by that
    // class's own binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", SearchWritersFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies of a type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members set because they are used only by injectMembers; get itself
    // needs no other binding.
    injectMembersBindings.add(userService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchWritersFragment get() {
    SearchWritersFragment result = new SearchWritersFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchWritersFragment object) {
    object.userService = userService.get();
    object.eventBus = eventBus.get();
    // Runs after this class's fields are set; attach must have run first, or these binding fields
    // are still null.
    supertype.injectMembers(object);
  }

}
