package co.obdedex.obdedex.constants;

/**
 * Distinct integer codes 1 through 10 naming requests such as picking or cropping images; keeping
 * them unique lets a handler tell which request a result belongs to.
 */
public class RequestCode {
    public static final int ReadStory = 1;
    public static final int PickProfileImage = 2;
    public static final int CropProfileImage = 3;
    public static final int PickCoverImage = 4;
    public static final int CropCoverImage = 5;
    public static final int EditStory = 6;
    public static final int ViewConversation = 7;
    public static final int Readlist = 8;
    public static final int PublishStory = 9;
    public static final int SelectLicenseOption = 10;
}
