package co.obdedex.obdedex.modules.conversation;

import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a single entry in the dependency injection graph. Each binding
 * uniquely identifies a single bindable instance.
 *
 * @generated
 */
public final class InboxFragment$$InjectAdapter extends Binding<InboxFragment> implements Provider<InboxFragment>, MembersInjector<InboxFragment> {
  private Binding<Bus> eventBus;
  private Binding<ConversationService> conversationService;
  private Binding<BaseFragment> supertype;

  public InboxFragment$$InjectAdapter() {
    super("co.obdedex.obdedex.modules.conversation.InboxFragment", "members/co.obdedex.obdedex.modules.conversation.InboxFragment", false, co.obdedex.obdedex.modules.conversation.InboxFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", co.obdedex.obdedex.modules.conversation.InboxFragment.class, getClass().getClassLoader());
    conversationService = (Binding<ConversationService>) linker.requestBinding("co.obdedex.obdedex.api.service.ConversationService", co.obdedex.obdedex.modules.conversation.InboxFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", co.obdedex.obdedex.modules.conversation.InboxFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather dependencies for a subgraph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(conversationService);
    injectMembersBindings.add(supertype);
  }

  @Override public co.obdedex.obdedex.modules.conversation.InboxFragment get() {
    co.obdedex.obdedex.modules.conversation.InboxFragment result = new co.obdedex.obdedex.modules.conversation.InboxFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(co.obdedex.obdedex.modules.conversation.InboxFragment object) {
    object.eventBus = eventBus.get();
    object.conversationService = conversationService.get();
    supertype.injectMembers(object);
  }

}
