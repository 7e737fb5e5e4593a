/*
 * Holds compile-time build metadata for the library: version name and code, a release build type
 * with debugging off, and package names.
 */
package sdk.config;

public final class SdkConstants {
    public static final String EMPTY = "";

    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.tramini.sdk";

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.tramini.sdk";
}
