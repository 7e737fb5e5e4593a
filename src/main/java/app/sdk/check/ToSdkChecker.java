/*
 * Prints check results to the log under one tag, framing each subclass description between two
 * banner lines that carry its label.
 */
package app.sdk.check;

import com.to.base.common.Logger;

public class ToSdkChecker {
    /**
     * 主要是用于检测各个服务注册/配置等内容，方便 SDK 接入者排除一些常见问题。
     */

    /**
     * 仅在日志开启时输出检测信息
     */
    private static boolean enabled = Logger.isEnabled();

    private static final String TAG = "ToSdkChecking";

    public static void report(CheckInfo info) {
        if (!enabled) {
            return;
        }

        printReport(info);
    }

    private static void printReport(CheckInfo info) {
        Logger.i(TAG, new StringBuilder()
                .append(String.format("\n********************************** TOSDK【%s】Checking *************************************\n", info.label))
                .append(info.buildDescription())
                .append(String.format("\n********************************** TOSDK【%s】Checking *************************************", info.label)));
    }
}
