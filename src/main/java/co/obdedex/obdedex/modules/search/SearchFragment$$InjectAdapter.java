/*
 * Builds SearchFragment through Dagger and fills its injected fields. attach looks up the Bus
 * binding and BaseFragment's members binding by key; get makes the fragment with its no-argument
 * constructor and then calls injectMembers. That sets eventBus first and then hands the same
 * object to the superclass binding, so BaseFragment's fields get filled too. attach must run
 * before get or injectMembers, because both binding fields stay null until then.
 */
package co.obdedex.obdedex.modules.search;

import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchFragment$$InjectAdapter extends Binding<SearchFragment> implements Provider<SearchFragment>, MembersInjector<SearchFragment> {
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public SearchFragment$$InjectAdapter() {
    super("co.obdedex.obdedex.modules.search.SearchFragment", "members/co.obdedex.obdedex.modules.search.SearchFragment", false, SearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SearchFragment.class, getClass().getClassLoader());
    // The "members/" key asks for BaseFragment's field injector, not for a provider of
    // BaseFragment instances.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", SearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go only into the members-injection set, because construction itself needs nothing
    // injected.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchFragment get() {
    SearchFragment result = new SearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchFragment object) {
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
