package com.samsung.android.ipsgeofence.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.samsung.android.ipsgeofence.common";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_OFFICIAL_VERSION = true;
}
