/*
 * Compile-time constants that name the tool, build type, debug flag and package name.
 */
package app.withdraw;

public final class WithdrawConfig {
    public static final String TOOL_NAME = "selfTool";
    public static final String BUILD_TYPE = "releaseNoMinify";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.to.withdraw";
}
