package com.to.tosdk;

/**
 * Fixed build-time constants for the SDK: a tool name, a disabled debug flag, the package name and
 * the build flavour.
 */
public final class SdkConstants {

    public static final String TOOL_NAME = "selfTool";

    public static final boolean DEBUG_ENABLED = false;

    // 当前SDK包名
    public static final String PACKAGE_NAME = "com.to.tosdk";

    public static final String BUILD_FLAVOR = "releaseNoMinify";

}
