/*
 * Supplies StoryNotificationFragment instances to the Dagger graph and fills their injected
 * fields. The linker calls attach first to look up the NotificationService binding and the members
 * binding of BaseNotificationFragment, and getDependencies then reports both as members-injection
 * needs. get builds a fragment with the no-argument constructor and passes it to injectMembers,
 * which sets notificationService and then lets the supertype binding fill the inherited fields.
 */
package co.obdedex.obdedex.modules.notification;

import co.obdedex.obdedex.api.service.NotificationService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StoryNotificationFragment$$InjectAdapter extends Binding<StoryNotificationFragment> implements javax.inject.Provider<StoryNotificationFragment>, dagger.MembersInjector<StoryNotificationFragment> {
    private Binding<NotificationService> notificationService;
    private Binding<BaseNotificationFragment> supertype;

    public StoryNotificationFragment$$InjectAdapter() {
        // The two keys differ only by the members/ prefix. false marks the binding as not a
        // singleton, so each get returns a new fragment.
        super("co.obdedex.obdedex.modules.notification.StoryNotificationFragment", "members/co.obdedex.obdedex.modules.notification.StoryNotificationFragment", false, StoryNotificationFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        notificationService = (Binding<NotificationService>) linker
                .requestBinding("co.obdedex.obdedex.api.service.NotificationService", StoryNotificationFragment.class,
                        getClass().getClassLoader());
        // The trailing false and true let the lookup succeed even when the base class declares no
        // injected fields of its own.
        supertype = (Binding<BaseNotificationFragment>) linker.requestBinding("members/co.obdedex.obdedex.modules.notification.BaseNotificationFragment",
                StoryNotificationFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(notificationService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public StoryNotificationFragment get() {
        StoryNotificationFragment result = new StoryNotificationFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(StoryNotificationFragment object) {
        // Needs attach to have run, since both binding fields are null until then.
        object.notificationService = notificationService.get();
        supertype.injectMembers(object);
    }

}
