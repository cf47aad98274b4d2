package jp.co.seldevex.photoprintlib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "jp.co.seldevex.photoprintlib";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_SUPPORT_CUT_PAPER = true;
}
