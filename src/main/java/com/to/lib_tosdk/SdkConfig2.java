/*
 * Fixed build constants for the library module: release build type, debug off, its package id,
 * version code 1 named "1.0" and no flavor.
 */
package com.to.lib_tosdk;

public final class SdkConfig2 {
  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.to.lib_tosdk";

  /**
   * @deprecated use {@link #APPLICATION_ID} instead.
   */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.to.lib_tosdk";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public static final String FLAVOR = "";
}
