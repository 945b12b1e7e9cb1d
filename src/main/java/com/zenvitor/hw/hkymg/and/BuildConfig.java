package com.zenvitor.hw.hkymg.and;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvitor.hw.hkymg.and";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hk";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0";
}
