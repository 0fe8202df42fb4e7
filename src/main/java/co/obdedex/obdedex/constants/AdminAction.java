/*
 * Integer codes for five admin actions, numbered 0 through 4 so callers can compare them as plain
 * ints.
 */
package co.obdedex.obdedex.constants;

public class AdminAction {
    public static final int   Boost = 0;
    public static final int   AddToEditorsChoice = 1;
    public static final int   RemoveFromEditorsChoice = 2;
    public static final int   ShowOnFeed = 3;
    public static final int   HideFromFeed = 4;
}
