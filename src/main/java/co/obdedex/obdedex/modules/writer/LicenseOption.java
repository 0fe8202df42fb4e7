/*
 * The four license terms, which LicenseOptionAdapter lists in this order.
 */
package co.obdedex.obdedex.modules.writer;

public enum LicenseOption {
    ATTRIBUTION,
    NON_COMMERCIAL,
    NON_DERIVATIVE,
    SHARE_ALIKE;
}
