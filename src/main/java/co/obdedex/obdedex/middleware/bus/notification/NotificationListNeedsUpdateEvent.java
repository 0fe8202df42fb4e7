/*
 * Marker type with no fields; an instance carries meaning only by its class.
 */
package co.obdedex.obdedex.middleware.bus.notification;

public class NotificationListNeedsUpdateEvent {
}
