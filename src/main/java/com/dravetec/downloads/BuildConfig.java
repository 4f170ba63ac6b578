package com.dravetec.downloads;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.dravetec.downloads";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "penthera";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String DOWNLOAD = "PENTHERA";
  public static final String LIBRARY_PACKAGE_NAME = "com.dravetec.downloads";
}
