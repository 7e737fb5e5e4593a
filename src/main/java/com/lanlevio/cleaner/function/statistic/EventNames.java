/*
 * Holds the event names given to SensorsTracker.trackEvent. PageEventTracker sends ELEMENT_CLICK,
 * INSTALL_SUCCEED, DOWNLOAD_SUCCEED, PAGE_EXPOSURE and JPUSH_WAKE.
 */
package com.lanlevio.cleaner.function.statistic;

/*
  事件名配置
 */
public interface EventNames {

    // 元素点击
    String ELEMENT_CLICK = "elementClick";

    // 安装成功
    String INSTALL_SUCCEED = "installSucceed";

    // 下载成功
    String DOWNLOAD_SUCCEED = "downloadSucceed";

    // 页面曝光
    String PAGE_EXPOSURE = "pageExposure";

    String APP_LIMITS = "appLimits";

    String PROTECT_PROCESS = "protectProcess";

    // jpush唤醒应用
    String JPUSH_WAKE = "jpushWake";
}
