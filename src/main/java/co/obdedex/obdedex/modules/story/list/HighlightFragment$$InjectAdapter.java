/*
 * Dagger binding that lets the object graph build a HighlightFragment and fill its injected
 * fields. attach must run before get or injectMembers, because it resolves the StoryService, Bus
 * and BaseFragment member bindings that those methods read. getDependencies reports all three as
 * members-injection dependencies so the linker can check them.
 */
package co.obdedex.obdedex.modules.story.list;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that creates HighlightFragment instances and injects their members.
 */
public final class HighlightFragment$$InjectAdapter extends Binding<HighlightFragment> implements Provider<HighlightFragment>, MembersInjector<HighlightFragment> {
    private Binding<StoryService> storyService;
    private Binding<Bus> eventBus;
    private Binding<BaseFragment> supertype;

    public HighlightFragment$$InjectAdapter() {
        // The first key provides instances, and the second, with the "members/" prefix, injects
        // existing ones. false marks the binding as not a singleton, so each get() builds a new
        // fragment.
        super("co.obdedex.obdedex.modules.story.list.HighlightFragment", "members/co.obdedex.obdedex.modules.story.list.HighlightFragment", false, HighlightFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", HighlightFragment.class, getClass().getClassLoader());
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HighlightFragment.class, getClass().getClassLoader());

        // Only the members key of BaseFragment is requested, so the superclass's injected fields
        // can be filled without constructing one. The false flag means BaseFragment need not
        // declare any injections.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment",
                HighlightFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(storyService);
        injectMembersBindings.add(eventBus);

        injectMembersBindings.add(supertype);
    }

	@Override
	public HighlightFragment get() {
        HighlightFragment result = new HighlightFragment();
        injectMembers(result);
        return result;
	}

    @Override
    public void injectMembers(HighlightFragment object) {
        object.storyService = storyService.get();
        object.eventBus = eventBus.get();

        // The superclass fields are filled after this class's own fields, and both reads depend on
        // attach having run first.
        supertype.injectMembers(object);
    }
}
