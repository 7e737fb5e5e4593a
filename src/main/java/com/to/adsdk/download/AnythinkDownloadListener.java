/*
 * Turns download and install callbacks from ATAppDownloadListener into report events for one ad
 * scene. Start, finish and install each send at most one event per listener instance, guarded by a
 * flag, while update, pause and fail do nothing. Finish and install first try to resolve a package
 * name through AppPackageResolver and cache it in resolvedPackageName. When resolution runs, the
 * report goes out from the resolver's callback, which can run on a background thread. Every report
 * is built and sent through the ATAdLoader singleton.
 */
package com.to.adsdk.download;

import android.text.TextUtils;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.ATAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.manager.AppManager;

public class AnythinkDownloadListener implements ATAppDownloadListener {

    private static final String TAG = "ToATAppDownloadListener";

    /**
     * Owning scene; it may be null, in which case reports carry an empty slot ID.
     */
    private AdSceneConfig adOwner;

    /** 同一广告实例每类事件只上报一次 */
    private boolean startReported;
    private boolean finishReported;
    private boolean installReported;

    /** 已解析过的包名，避免重复读文件 */
    private String resolvedPackageName;

    public AnythinkDownloadListener(AdSceneConfig adOwner) {
        this.adOwner = adOwner;
    }

    @Override
    public void onDownloadUpdate(ATAdInfo adInfo, long l, long l1, String s, String s1) {
    }

    @Override
    public void onDownloadStart(ATAdInfo adInfo, long l, long l1, String s, String s1) {
        Logger.i("ToSdk", TAG, "onDownloadStart", s, s1);
        // The flag is set before reporting, so a repeated start sends nothing. The fifth argument
        // becomes the app name, and no package is resolved here, so this report carries whatever
        // resolvedPackageName holds, null until a finish or install has resolved one.
        if (startReported) return;
        startReported = true;
        // 下载开始
        reportDownload("9000000044", s1, adInfo);
    }

    @Override
    public void onDownloadPause(ATAdInfo adInfo, long l, long l1, String s, String s1) {
    }

    @Override
    public void onDownloadFinish(ATAdInfo adInfo, long l, String s, String s1) {
        if (finishReported) return;
        finishReported = true;
        // 下载完成
        reportEvent("9000000045", s, s1, adInfo);
    }

    @Override
    public void onInstalled(ATAdInfo adInfo, String packageName, String appName) {
        Logger.i("ToSdk", TAG, "onInstalled", packageName, appName);
        if (installReported) return;
        installReported = true;
        // 安装完成
        reportEvent("9000000046", packageName, appName, adInfo);
    }

    @Override
    public void onDownloadFail(ATAdInfo adInfo, long totalBytes, long currBytes, String s1, String s2) {
    }

    /**
     * 尚未解析出包名时先读 apk 文件得到包名，再上报。
     * @param eventId    要上报的事件
     * @param secret     交给 {@link AppPackageResolver} 解析包名的路径
     * @param appName    应用名（放 userAgent 字段）
     * @param adInfo     广告信息
     */
    private void reportEvent(String eventId, String secret, String appName, ATAdInfo adInfo) {
        // Resolution runs only when nothing is cached yet and a non-empty path is given. Otherwise
        // the report goes out at once with the cached name, which stays null if no path was ever
        // given. If resolution yields null, the field stays empty and the next finish or install
        // tries again.
        if (TextUtils.isEmpty(resolvedPackageName) && !TextUtils.isEmpty(secret)) {
            AppPackageResolver.resolvePackageName(AppManager.getApplication(), secret, new AppPackageResolver.PackageNameCallback()  {
                @Override
                public void onResult(String packageName) {
                    // When the path is non-empty this runs on the resolver's own thread, so both
                    // the field write and the report happen off the caller's thread.
                    resolvedPackageName = packageName;
                    reportDownload(eventId, appName, adInfo);
                }
            });
        } else {
            reportDownload(eventId, appName, adInfo);
        }
    }

    private void reportDownload(String eventId, String appName, ATAdInfo atAdInfo) {
        // A null owner gives an empty slot ID, and buildEventParams still receives the null owner
        // itself.
        String slotId = adOwner != null ? adOwner.getSceneId() : "";
        AdConfig.Builder builder = ATAdLoader.getInstance().buildEventParams(eventId, slotId, adOwner, atAdInfo);
        // The cached package name goes into the secret field and the app name into the user-agent
        // field.
        builder.setSecret(resolvedPackageName).setUserAgent(appName);
        ATAdLoader.getInstance().sendEvent(builder.build());
    }
}
