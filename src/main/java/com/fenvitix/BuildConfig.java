package com.fenvitix;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.fenvitix";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 795;

  public static final String VERSION_NAME = "5.1.143";
}
