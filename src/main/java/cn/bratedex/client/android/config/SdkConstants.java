/*
 * Final, with only a private constructor, so it cannot be instantiated or subclassed.
 */
package cn.bratedex.client.android.config;

public final class SdkConstants
{
    // 声明私有构造函数，防止初始化
    private SdkConstants()
    {

    }
}
