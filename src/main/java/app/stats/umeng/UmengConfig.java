package app.stats.umeng;

/**
 * Compile-time constants for the debug flag, package name and build type.
 */
public final class UmengConfig {

    public static final boolean DEBUG_MODE = false;
    public static final String PACKAGE_NAME = "com.to.umeng";
    public static final String BUILD_TYPE = "release";

}
