package com.syreza.newretail_int;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syreza.newretail_int";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1470;
  public static final String VERSION_NAME = "1.4.7";
}
