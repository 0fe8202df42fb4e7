package co.obdedex.obdedex;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "co.obdedex.obdedex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.0.25";
  public static final boolean BYPASS_SIGNIN = false;
}
