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
 * A binding to HighlightStoriesFragment.
 *
 * @generated
 */
public final class HighlightStoriesFragment$$InjectAdapter extends Binding<HighlightStoriesFragment>
 implements Provider<HighlightStoriesFragment>, MembersInjector<HighlightStoriesFragment> {
    private Binding<StoryService> storyService;
    private Binding<Bus> eventBus;
    private Binding<BaseFragment> supertype;

    public HighlightStoriesFragment$$InjectAdapter() {
        super("co.obdedex.obdedex.modules.story.list.HighlightStoriesFragment", "members/co.obdedex.obdedex.modules.story.list.HighlightStoriesFragment", false, HighlightStoriesFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", HighlightStoriesFragment.class, getClass().getClassLoader());
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HighlightStoriesFragment.class, getClass().getClassLoader());
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", HighlightStoriesFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(storyService);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public HighlightStoriesFragment get() {
        HighlightStoriesFragment result = new HighlightStoriesFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HighlightStoriesFragment object) {
        object.storyService = storyService.get();
        object.eventBus = eventBus.get();
        supertype.injectMembers(object);
    }

}
