/*
 * Creates ReadlistFragment instances and fills their injected fields through Dagger's binding
 * graph. attach must run first: it asks the Linker for the ReadlistService and Bus bindings and
 * for the members binding of BaseFragment. getDependencies reports those three so the graph links
 * them. injectMembers then sets the two fields from their bindings and passes the object to the
 * supertype binding, so inherited fields are filled too.
 */
package co.obdedex.obdedex.modules.readlist;

import co.obdedex.obdedex.api.service.ReadlistService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class to inject the members of {@link ReadlistFragment}.
 *
 */
public final class ReadlistFragment$$InjectAdapter extends Binding<ReadlistFragment> implements Provider<ReadlistFragment>, MembersInjector<ReadlistFragment> {

  private Binding<ReadlistService> readlistService;
  private Binding<Bus> eventBus;

  private Binding<BaseFragment> supertype;

  public ReadlistFragment$$InjectAdapter() {
    // The first key names the provided type and the second its members-injection form; false marks
    // the binding as not a singleton, so each get builds a new fragment.
    super("co.obdedex.obdedex.modules.readlist.ReadlistFragment", "members/co.obdedex.obdedex.modules.readlist.ReadlistFragment", false, ReadlistFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    readlistService = (Binding<ReadlistService>) linker.requestBinding("co.obdedex.obdedex.api.service.ReadlistService", ReadlistFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReadlistFragment.class, getClass().getClassLoader());
    // The supertype is requested only for members injection, with the flags saying it need not
    // have injected fields and is a library binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", ReadlistFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set because only injectMembers uses them; getBindings stays
    // empty since construction takes no arguments.
    injectMembersBindings.add(readlistService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReadlistFragment get() {
    // A fragment built here goes through the same injectMembers path as one injected after the
    // platform creates it.
    ReadlistFragment result = new ReadlistFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReadlistFragment object) {
    object.readlistService = readlistService.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
