package com.xyz.wubixuexi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.xyz.wubixuexi";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 112;
  public static final String VERSION_NAME = "4.4.6";
}
