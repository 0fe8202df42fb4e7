/*
 * Data-free type whose instances carry meaning by their class alone.
 */
package co.obdedex.obdedex.middleware.bus.tab;

public class ScrollToNotificationEvent {

    public ScrollToNotificationEvent() {

    }

}
