package com.tmall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tmall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_qq";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "v2.1.0";
  public static final boolean LOG_DEBUG = false;
}
