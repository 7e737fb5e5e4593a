/*
 * Compile-time constants describing this SDK build: version, config version, build type, debug
 * flag and package name.
 */
package cn.bratedex.client.android.config;

public final class SdkBuildConfig
{
    // 配置版本号
    public final static String sdkVersion = "2.9.0";

    public final static int configVersion = 1;

    public final static String buildType = "release";

    public final static boolean debugEnabled = false;

    public final static String emptySuffix = "";

    public final static String packageName =  "cn.bratedex.client.android";
    
    /**
     * Holds the same string as packageName but is flagged deprecated.
     */
    @Deprecated
    public final static String appPackageName =  "cn.bratedex.client.android";
}
