/*
 * Wraps a single NotificationCount, set in the constructor and read through getNoficationCount;
 * there is no setter, but the package-private field can still be reassigned from this package.
 */
package co.obdedex.obdedex.middleware.bus.notification;

import co.obdedex.obdedex.api.model.NotificationCount;

public class NotificationCountUpdateEvent {
    NotificationCount noficationCount;

    public NotificationCountUpdateEvent(NotificationCount count) {
        this.noficationCount = count;
    }

    public NotificationCount getNoficationCount() {
        return noficationCount;
    }
}
