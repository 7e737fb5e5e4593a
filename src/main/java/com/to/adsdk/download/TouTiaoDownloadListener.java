/*
 * Turns TTAppDownloadListener callbacks into report events for one ad scene. Download start,
 * finish and install each report at most once per listener instance, guarded by a flag; failure,
 * pause and idle are only logged. Finish and install first resolve a package name from the given
 * path through AppPackageResolver and cache it, then report from the resolver's callback. Every
 * event is built and sent through the TTAdLoader singleton, with the cached package name and the
 * app name attached.
 */
package com.to.adsdk.download;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.manager.AppManager;

public class TouTiaoDownloadListener implements TTAppDownloadListener {

    private static final String TAG = "ToTTAppDownloadListener";

    /**
     * Owning scene passed in by the caller; when it is null, reports use an empty slot ID.
     */
    private AdSceneConfig adOwner;

    /** 同一广告实例每类事件只上报一次 */
    private boolean startReported;
    private boolean finishReported;
    private boolean installReported;

    /** 已解析过的包名，避免重复读文件 */
    private String resolvedPackageName;

    public TouTiaoDownloadListener(AdSceneConfig slotId){
        this.adOwner = slotId;
    }

    @Override
    public void onDownloadActive(long l, long l1, String s, String s1) {
        Logger.i("ToSdk", TAG, "onDownloadActive", s, s1);
        // The flag is raised before sending, so later active callbacks for the same download
        // report nothing. The fourth argument is used as the app name, and the package name is
        // whatever is cached, null unless an earlier finish or install resolved it.
        if (startReported) return;
        startReported = true;
        // 下载开始
        reportDownload("9000000044", s1);
    }

    @Override
    public void onDownloadFailed(long l, long l1, String s, String s1) {
        // Failures, pauses and idle are logged but send no report.
        Logger.i("ToSdk", TAG, "onDownloadFailed");
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
        Logger.i("ToSdk", TAG, "onDownloadFinished");
        if (finishReported) return;
        finishReported = true;
        // 下载完成
        reportEvent("9000000045", s, s1);
    }

    @Override
    public void onDownloadPaused(long l, long l1, String s, String s1) {
        Logger.i("ToSdk", TAG, "onDownloadPaused");
    }

    @Override
    public void onIdle() {
        Logger.i("ToSdk", TAG, "onIdle");
    }

    @Override
    public void onInstalled(String packageName, String appName) {
        Logger.i("ToSdk", TAG, "onInstalled", packageName, appName);
        if (installReported) return;
        installReported = true;
        // 安装完成
        reportEvent("9000000046", packageName, appName);
    }

    /**
     * 尚未解析出包名时先读 apk 文件得到包名，再上报。
     * @param secret    交给 {@link AppPackageResolver} 解析包名的路径
     * @param appName   应用名（放 userAgent 字段）
     */
    private void reportEvent(String eventId, String secret, String appName) {
        // A file is read only while no package name is cached and the path is non-empty. Any other
        // case reports at once. A null result leaves the cache empty, so a later finish or install
        // tries again.
        if (TextUtils.isEmpty(resolvedPackageName) && !TextUtils.isEmpty(secret)) {
            AppPackageResolver.resolvePackageName(AppManager.getApplication(), secret, new AppPackageResolver.PackageNameCallback() {
                @Override
                public void onResult(String packageName) {
                    // Runs on the resolver's worker thread, so the cache write and the report
                    // happen there and not on the thread that called onDownloadFinished or
                    // onInstalled.
                    resolvedPackageName = packageName;
                    reportDownload(eventId, appName);
                }
            });
        } else {
            reportDownload(eventId, appName);
        }
    }

    private void reportDownload(String eventId, String appName) {
        // With no owner the slot ID is empty, and the null owner is still passed on to
        // buildEventParams.
        String slotId = adOwner != null ? adOwner.getSceneId() : "";
        AdConfig.Builder builder = TTAdLoader.getInstance().buildEventParams(eventId, slotId, adOwner);
        // The secret field holds the resolved package name, and the user-agent field holds the app
        // name.
        builder.setSecret(resolvedPackageName).setUserAgent(appName);
        TTAdLoader.getInstance().sendEvent(builder.build());
    }

}
