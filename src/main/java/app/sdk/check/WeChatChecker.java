/*
 * Checks the WeChat setup when logging is enabled and reports the result. It requires a non-empty
 * app id and channel, a WXEntryActivity class under the app package, and a manifest entry that
 * resolves to it. Results build up in static state shared across calls, so once configSuccess
 * turns false it stays false, and each later check appends to the same text.
 */
package app.sdk.check;

import android.content.Intent;
import android.text.TextUtils;

import com.to.base.common.Logger;

import app.manager.AppManager;
import app.sdk.runtime.AppConfig;

public class WeChatChecker {
    /**
     * 配置是否成功
     */
    private static boolean configSuccess = true;

    /**
     * 描述字符串
     */
    private static StringBuilder builder = new StringBuilder();

    /**
     * Stays false until check runs with logging on, so a sendReport call before that reports
     * nothing.
     */
    private static boolean canSend = false;

    public static void sendReport() {
        if (canSend) {
            WeChatCheckInfo info = new WeChatCheckInfo();
            info.configSuccess = configSuccess;
            info.details = builder.toString();
            ToSdkChecker.report(info);
        }
    }

    public static void check() {
        if (!Logger.isEnabled()) {
            return;
        }

        canSend = true;
        // Starts a new line so this run's text is kept apart from an earlier run's.
        if (builder.length() > 0) {
            builder.append("\n");
        }
        if (TextUtils.isEmpty(AppConfig.getAppId()) || TextUtils.isEmpty(AppConfig.getChannel())) {
            configSuccess = false;
            builder.append("wxAppId或wxAppKey不能为空");
        }
        builder.append("wxAppId：").append(AppConfig.getAppId()).append("\n").append("wxAppKey：").append(AppConfig.getChannel());

        // For package com.example this gives com.example.wxapi.WXEntryActivity.
        String className = AppManager.getApplication().getPackageName() + ".wxapi.WXEntryActivity";
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            configSuccess = false;
            builder.append("\n").append(className).append(" not found");
        }

        Intent intent = new Intent();
        intent.setClassName(AppManager.getApplication().getPackageName(), className);
        // The class can exist yet be missing from the manifest; resolveActivity returns null in
        // that case, so both checks are needed.
        if (AppManager.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            configSuccess = false;
            builder.append("\n").append("请在AndroidManifest.xml里正确配置WXEntryActivity");
        }

        sendReport();
    }
}
