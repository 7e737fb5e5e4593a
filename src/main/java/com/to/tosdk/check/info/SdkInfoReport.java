/*
 * Builds a plain-text status block for a check screen: the label set in the constructor as a
 * heading, then the app key, the current server environment, whether logging is on, and the
 * HumeSDK version, one per line.
 */
package com.to.tosdk.check.info;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApi;
import app.sdk.check.CheckInfo;

public class SdkInfoReport extends CheckInfo {

    private String appKey;

    public SdkInfoReport(String appKey) {
        label = "BASE_INFO";
        this.appKey = appKey;
    }

    @Override
    public String buildDescription() {
        StringBuilder builder = new StringBuilder();

        // 当前服务环境
        String server;
        // Environment codes 1, 2 and 3 map to the test, gray and production server labels; any
        // other value, such as 0, is reported as unknown.
        switch (SdkApi.environment) {
            case 1:
                server = "测试服";
                break;
            case 2:
                server = "灰度服";
                break;
            case 3:
                server = "正式服";
                break;
            default:
                server = "未知";
                break;
        }

        builder.append("【").append(label).append("】").append("\n")
                .append("appKey：").append(appKey).append("\n")
                .append("server：").append(server).append("\n")
                .append("log：").append(Logger.isEnabled() ? "开" : "关").append("\n")
                .append("HumeSDK：").append(HumeSDK.getVersion());

        return builder.toString();
    }
}
