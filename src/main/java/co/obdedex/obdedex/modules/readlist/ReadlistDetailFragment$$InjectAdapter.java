/*
 * Wires a ReadlistDetailFragment into a Dagger object graph. attach must run before get or
 * injectMembers, because it resolves three service bindings and the BaseFragment members binding
 * from the Linker. getDependencies reports those same four bindings so the graph can be checked
 * for cycles. get builds a fragment and passes it to injectMembers, which sets the fragment's own
 * fields and then hands the inherited fields to the BaseFragment binding.
 */
package co.obdedex.obdedex.modules.readlist;

import co.obdedex.obdedex.api.service.ReadlistService;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object that can have its members injected.
 */
public final class ReadlistDetailFragment$$InjectAdapter extends Binding<ReadlistDetailFragment>
        implements Provider<ReadlistDetailFragment>, MembersInjector<ReadlistDetailFragment> {
  private Binding<StoryService> storyService;
  private Binding<ReadlistService> readlistService;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public ReadlistDetailFragment$$InjectAdapter() {
    // The first key serves provider requests and the "members/" key serves field-only injection.
    // The false argument marks the binding as not a singleton, so each get() builds a new
    // fragment.
    super("co.obdedex.obdedex.modules.readlist.ReadlistDetailFragment", "members/co.obdedex.obdedex.modules.readlist.ReadlistDetailFragment", false, ReadlistDetailFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", ReadlistDetailFragment.class, getClass().getClassLoader());
    readlistService = (Binding<ReadlistService>) linker.requestBinding("co.obdedex.obdedex.api.service.ReadlistService", ReadlistDetailFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReadlistDetailFragment.class, getClass().getClassLoader());
    // The "members/" prefix requests BaseFragment's field injector rather than a provider of
    // BaseFragment instances.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", ReadlistDetailFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The fragment is built with its no-argument constructor, so every dependency is a member
    // injection and getBindings is left empty.
    injectMembersBindings.add(storyService);
    injectMembersBindings.add(readlistService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReadlistDetailFragment get() {
    ReadlistDetailFragment result = new ReadlistDetailFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReadlistDetailFragment object) {
    // Each value is pulled from its binding at injection time, and supertype runs last to fill the
    // fields declared in BaseFragment.
    object.storyService = storyService.get();
    object.readlistService = readlistService.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
