package com.belravel.nba.mobileapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belravel.nfl.vikings";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nfl_min";
  public static final int VERSION_CODE = 2412401;
  public static final String VERSION_NAME = "24.0.1";
  public static final boolean ENABLE_CRASHLYTICS = false;
  public static final boolean ENABLE_TEST_ENVIRONMENT = false;
  public static final boolean ENABLE_TEST_NOTIFICATION = false;
  public static final Boolean ROVER_ENABLED = true;
}
