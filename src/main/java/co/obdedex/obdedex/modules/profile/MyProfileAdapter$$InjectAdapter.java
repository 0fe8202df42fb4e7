/*
 * Fills MyProfileAdapter's eventBus field with the Otto Bus from the Dagger graph. The null
 * provide key means this binding never builds adapters; it only injects one built elsewhere, here
 * from the MyProfileAdapter constructor. attach must run before injectMembers so the eventBus
 * binding is set.
 */
package co.obdedex.obdedex.modules.profile;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MyProfileAdapter$$InjectAdapter extends Binding<MyProfileAdapter> implements MembersInjector<MyProfileAdapter> {
    private Binding<Bus> eventBus;

    public MyProfileAdapter$$InjectAdapter() {
        super(null, "members/co.obdedex.obdedex.modules.profile.MyProfileAdapter", false, MyProfileAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        eventBus = (Binding<Bus>) linker
                .requestBinding("com.squareup.otto.Bus", MyProfileAdapter.class,
                        getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(eventBus);
    }

    @Override
    public void injectMembers(MyProfileAdapter object) {
        object.eventBus = eventBus.get();
    }

}
