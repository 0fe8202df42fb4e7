/*
 * Enum of Android component kinds; the GCM listener service passes Service with itself to the
 * application's inject method.
 */
package co.obdedex.obdedex.constants;

public enum ModuleType {
    Activity,
    BaseAdapter,
    PagerAdapter,
    Fragment,
    Service,
}
