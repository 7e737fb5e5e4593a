/*
 * Compile-time constants for this library build: package name, build type, debug flag and version
 * name and code.
 */
package app.manager;

public final class SdkBuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.to.base";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "selftool_5.3.0_7449";
  public static final int VERSION_CODE = 530;
}
