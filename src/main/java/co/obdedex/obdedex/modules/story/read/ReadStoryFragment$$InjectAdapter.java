/*
 * Fills ReadStoryFragment's injected fields from a Dagger object graph. attach asks the Linker for
 * bindings of Bus, StoryService, UserService and the members binding of BaseFragment, and
 * getDependencies reports all four as members-injection dependencies. get builds a new fragment
 * and passes it to injectMembers, which sets the three fields and then hands the object to the
 * BaseFragment binding. attach must run before get or injectMembers, since the binding fields stay
 * null until then.
 */
package co.obdedex.obdedex.modules.story.read;

import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReadStoryFragment$$InjectAdapter
    extends Binding<ReadStoryFragment>
    implements Provider<ReadStoryFragment>, MembersInjector<ReadStoryFragment> {
    private Binding<Bus> eventBus;
    private Binding<StoryService> storyService;
    private Binding<UserService> userService;
    private Binding<BaseFragment> supertype;

    public ReadStoryFragment$$InjectAdapter() {
        // The first key serves requests for the fragment itself, the second, with the "members/"
        // prefix, serves requests to inject an existing instance; false marks the binding as not a
        // singleton.
        super("co.obdedex.obdedex.modules.story.read.ReadStoryFragment", "members/co.obdedex.obdedex.modules.story.read.ReadStoryFragment", false, ReadStoryFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        eventBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ReadStoryFragment.class, getClass().getClassLoader());
        storyService = (Binding<StoryService>)linker.requestBinding("co.obdedex.obdedex.api.service.StoryService", ReadStoryFragment.class, getClass().getClassLoader());
        userService = (Binding<UserService>)linker.requestBinding("co.obdedex.obdedex.api.service.UserService", ReadStoryFragment.class, getClass().getClassLoader());
        // Requested by BaseFragment's members key, so this binding fills the superclass's injected
        // fields rather than providing a BaseFragment.
        supertype = (Binding<BaseFragment>)linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", ReadStoryFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(storyService);
        injectMembersBindings.add(userService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ReadStoryFragment get() {
        ReadStoryFragment result = new ReadStoryFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ReadStoryFragment object) {
        object.eventBus = eventBus.get();
        object.storyService = storyService.get();
        object.userService = userService.get();
        // The subclass fields are set first, then the superclass binding fills whatever
        // BaseFragment itself declares.
        supertype.injectMembers(object);
    }

}
