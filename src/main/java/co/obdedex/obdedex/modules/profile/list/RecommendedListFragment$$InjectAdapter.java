/*
 * Builds a RecommendedListFragment and fills its injected fields for Dagger. attach looks up the
 * bindings for UserService, StoryService and the BaseFragment member injector. getDependencies
 * reports those bindings to the graph. get and injectMembers then use them. attach must run before
 * get or injectMembers, because the three binding fields stay null until then.
 */
package co.obdedex.obdedex.modules.profile.list;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects co.obdedex.obdedex.modules.profile.list.RecommendedListFragment.
 */
public final class RecommendedListFragment$$InjectAdapter extends Binding<RecommendedListFragment> implements Provider<RecommendedListFragment>, MembersInjector<RecommendedListFragment> {
    private Binding<UserService> userService;
    private Binding<StoryService> storyService;
    private Binding<BaseFragment> supertype;

    public RecommendedListFragment$$InjectAdapter() {
        // Registers both keys this binding answers to: the plain class name for requests that need
        // a new instance, and the "members/" name for requests that only inject an existing
        // object.
        super("co.obdedex.obdedex.modules.profile.list.RecommendedListFragment", "members/co.obdedex.obdedex.modules.profile.list.RecommendedListFragment", false, RecommendedListFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", RecommendedListFragment.class, getClass().getClassLoader());
        storyService = (Binding<StoryService>) linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", RecommendedListFragment.class, getClass().getClassLoader());
        // The "members/" key asks only for BaseFragment's field injection, not for a way to
        // construct a BaseFragment.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", RecommendedListFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three bindings count as member-injection dependencies, and getBindings stays empty.
        // Construction uses the no-argument constructor, which takes no injected parameters.
        injectMembersBindings.add(userService);
        injectMembersBindings.add(storyService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RecommendedListFragment get() {
        RecommendedListFragment result = new RecommendedListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RecommendedListFragment object) {
        object.userService = userService.get();
        object.storyService = storyService.get();
        // Runs after the subclass's two fields are set, so BaseFragment's own injected fields are
        // filled on the same object.
        supertype.injectMembers(object);
    }

}
