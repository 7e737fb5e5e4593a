/*
 * Fixed build constants for this package: a release build with debugging off.
 */
package com.to.adsdk;

public final class AdSdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.to.adsdk";
}
