package com.torlatro.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_PUBLIC_BUILD = true;
  public static final boolean TEST_WHITE_LIST_INTEGRATOR = false;
  public static final boolean IS_SNAPSHOT = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.torlatro.sdk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 21601;
  public static final String VERSION_NAME = "2.16.1";
}
