/*
 * Creates ConversationFragment instances for Dagger and fills their injected fields. The framework
 * calls attach first, which resolves one binding for each of the three service fields and one for
 * BaseFragment's members. getDependencies then reports those bindings, and get or injectMembers
 * uses them. Until attach has run, the binding fields are null, so get and injectMembers cannot
 * work before it.
 */
package co.obdedex.obdedex.modules.conversation;

import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates ConversationFragment through its no-arg
 * constructor and injects its fields and those of its superclass.
 */
public final class ConversationFragment$$InjectAdapter extends Binding<ConversationFragment> implements Provider<ConversationFragment>, MembersInjector<ConversationFragment> {
    /**
     * Filled by attach from the linker and read by injectMembers; each holds the binding for the
     * fragment field of the same name.
     */
    private Binding<Bus> eventBus;
    private Binding<ConversationService> conversationService;
    private Binding<UserService> userService;
    /**
     * Holds BaseFragment's members injector, so fields declared in the superclass are injected as
     * well.
     */
    private Binding<BaseFragment> supertype;

    public ConversationFragment$$InjectAdapter() {
        // The arguments are the provide key, the members key, false for the singleton flag, and
        // the class that needs this binding. As a result, every get() call builds a new fragment.
        super("co.obdedex.obdedex.modules.conversation.ConversationFragment", "members/co.obdedex.obdedex.modules.conversation.ConversationFragment", false, ConversationFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each string key names the injected field's type, and ConversationFragment.class is
        // recorded as the class that needs it, so missing bindings can be reported against it.
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ConversationFragment.class, getClass().getClassLoader());
        conversationService = (Binding<ConversationService>) linker.requestBinding("co.obdedex.obdedex.api.service.ConversationService", ConversationFragment.class, getClass().getClassLoader());
        userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", ConversationFragment.class, getClass().getClassLoader());
        // The "members/" prefix asks for BaseFragment's members injector rather than a provider of
        // BaseFragment, and the extra flags relax the lookup for the superclass.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", ConversationFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four bindings count as members-injection dependencies and none as constructor
        // dependencies, because the no-arg constructor takes nothing.
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(conversationService);
        injectMembersBindings.add(userService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ConversationFragment get() {
        // Constructs with the no-arg constructor and then injects, so the returned fragment
        // already has its bus and services set.
        ConversationFragment result = new ConversationFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ConversationFragment object) {
        // This class's own fields are set first, and the superclass injector then fills
        // BaseFragment's fields on the same object.
        object.eventBus = eventBus.get();
        object.conversationService = conversationService.get();
        object.userService = userService.get();
        supertype.injectMembers(object);
    }

}
