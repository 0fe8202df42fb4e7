/*
 * Dagger binding that builds and fills FollowingListFragment instances. attach must run first: it
 * asks the Linker for the Bus and UserService bindings and for the members-only binding of
 * BaseFragment. getDependencies reports those three as member-injection dependencies. get builds a
 * fragment with its no-argument constructor and hands it to injectMembers, which sets eventBus and
 * userService and then lets the BaseFragment binding fill the inherited members.
 */
package co.obdedex.obdedex.modules.profile.list;

import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.modules.BaseFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FollowingListFragment$$InjectAdapter extends Binding<FollowingListFragment>
        implements Provider<FollowingListFragment>, MembersInjector<FollowingListFragment> {
    private Binding<Bus> eventBus;
    private Binding<UserService> userService;
    private Binding<BaseFragment> supertype;

    public FollowingListFragment$$InjectAdapter() {
        // The first key is the provider key, the second the "members/" key used for field
        // injection; false marks the binding as not a singleton.
        super("co.obdedex.obdedex.modules.profile.list.FollowingListFragment", "members/co.obdedex.obdedex.modules.profile.list.FollowingListFragment", false, FollowingListFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FollowingListFragment.class, getClass().getClassLoader());
        userService = (Binding<UserService>) linker.requestBinding("co.obdedex.obdedex.api.service.UserService", FollowingListFragment.class, getClass().getClassLoader());
        // The "members/" prefix asks for BaseFragment's field injector rather than a provider of
        // new BaseFragment objects.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseFragment", FollowingListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings stays empty because the fragment is built with a no-argument constructor.
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(userService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public FollowingListFragment get() {
        FollowingListFragment result = new FollowingListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FollowingListFragment object) {
        object.eventBus = eventBus.get();
        object.userService = userService.get();
        // The fragment's own fields are set before the supertype's, and both happen before get
        // returns.
        supertype.injectMembers(object);
    }

}
