package co.obdedex.obdedex.constants;

/**
 * String keys for five story list modes, from latest and popular to bookmark.
 */
public class StoryMode {
    public static final String Latest = "latest";
    public static final String Popular = "popular";
    public static final String Staffpicks = "staffpicks";
    public static final String Recommended = "recommended";
    public static final String Bookmark = "bookmark";
}
