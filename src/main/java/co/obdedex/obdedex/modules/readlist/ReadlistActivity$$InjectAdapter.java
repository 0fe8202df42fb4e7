/*
 * Builds a ReadlistActivity and fills its injected fields for Dagger. attach resolves the Otto Bus
 * binding and the BaseActivity member injector. getDependencies reports both, and injectMembers
 * sets eventBus before running BaseActivity's injection on the same object. attach must come
 * first, since both binding fields are null until it runs.
 */
package co.obdedex.obdedex.modules.readlist;

import co.obdedex.obdedex.modules.BaseActivity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects co.obdedex.obdedex.modules.readlist.ReadlistActivity.
 */
public final class ReadlistActivity$$InjectAdapter extends Binding<ReadlistActivity> implements Provider<ReadlistActivity>, MembersInjector<ReadlistActivity> {
    private Binding<Bus> eventBus;
    private Binding<BaseActivity> supertype;

    public ReadlistActivity$$InjectAdapter() {
        // Registers the class-name key for constructing an instance and the "members/" key for
        // injecting an existing one.
        super("co.obdedex.obdedex.modules.readlist.ReadlistActivity", "members/co.obdedex.obdedex.modules.readlist.ReadlistActivity", false, ReadlistActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReadlistActivity.class, getClass().getClassLoader());
        // The "members/" key requests only BaseActivity's field injection, not a way to construct
        // a BaseActivity.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/co.obdedex.obdedex.modules.BaseActivity", ReadlistActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are member-injection dependencies. getBindings stays empty because the
        // no-argument constructor takes nothing injected.
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ReadlistActivity get() {
        ReadlistActivity result = new ReadlistActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ReadlistActivity object) {
        object.eventBus = eventBus.get();
        // The supertype runs after eventBus is set, so BaseActivity's fields are filled on the
        // same object.
        supertype.injectMembers(object);
    }

}
