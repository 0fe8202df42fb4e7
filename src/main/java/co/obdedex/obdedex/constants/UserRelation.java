package co.obdedex.obdedex.constants;

/**
 * String values for a user relation: none, following or self.
 */
public class UserRelation {
    public static final String NOT_FOLLOW = "none";
    public static final String FOLLOWING = "following";
    public static final String SELF = "self";
}
