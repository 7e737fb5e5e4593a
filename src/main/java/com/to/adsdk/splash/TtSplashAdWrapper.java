/*
 * Adapts a TTSplashAd that was already loaded elsewhere to the shared splash wrapper API. Only the
 * three-argument constructor registers download and interaction listeners, mapping show, click,
 * skip and time-over onto AdStateCallback and reporting through TTAdLoader. The two-argument
 * constructor stores the ad alone. showAd places the ad's splash view into the container.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.download.TouTiaoDownloadListener;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public class TtSplashAdWrapper extends SplashAdWrapper<TTSplashAd> {

    public static final String logTag = "TTSplashAdWrap";

    private TTSplashAd splashAd;

    private AdStateCallback listener;

    public TtSplashAdWrapper(AdSceneConfig adSceneConfig, TTSplashAd splashAd) {
        super(adSceneConfig);
        this.splashAd = splashAd;
    }

    private AdInfoReport buildAdInfo() {
        return TTAdLoader.buildLogParams(slot);
    }

    /**
     * Called only from the three-argument constructor, so a wrapper made with the two-argument one
     * gets no events.
     */
    private void setListeners() {
        //监听注册 -下载监听
        splashAd.setDownloadListener(new TouTiaoDownloadListener(slot));
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.i("ToSdk", logTag, "loadSplashAd onAdClicked", type);
                if (listener != null) {
                    listener.onAdAttached(buildAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.i("ToSdk", logTag, "loadSplashAd onAdShow", type);
                if (listener != null) {
                    listener.onAdResumed(buildAdInfo());
                }

                reportEvent("9000000041");
            }

            // Skip and time-over both end the ad, so both map to onAdPaused and neither is
            // reported.
            @Override
            public void onAdSkip() {
                Logger.i("ToSdk", logTag, "loadSplashAd onAdSkip");
                if (listener != null) {
                    listener.onAdPaused(buildAdInfo());
                }
            }

            @Override
            public void onAdTimeOver() {
                Logger.i("ToSdk", logTag, "loadSplashAd onAdTimeOver");
                if (listener != null) {
                    listener.onAdPaused(buildAdInfo());
                }
            }
        });
    }

    @Override
    public boolean isAvailable() {
        return splashAd != null;
    }

    @Override
    public TTSplashAd getAd() {
        return splashAd;
    }

    public TtSplashAdWrapper(AdSceneConfig adSceneConfig, TTSplashAd splashAd, AdStateCallback callback) {
        super(adSceneConfig);
        this.splashAd = splashAd;
        this.listener = callback;
        setListeners();
    }

    private void reportEvent(String event) {
        TTAdLoader.getInstance().reportEvent(event, "10", slot);
    }

    /**
     * The activity is neither checked nor used here; only the splash view and the container
     * matter.
     */
    @Override
    public void showAd(Activity activity, ViewGroup container) {
        View ad = null;
        AdErrorInfo errorInfo = null;

        // Errors are gathered first, so a single onAdRendered call covers both the not-ready case
        // and a missing view or container (-9994).
        if (!isAvailable()) {
            errorInfo = new AdErrorInfo(1, String.valueOf(-9992), "ad not ready");
        } else {
            // 获取SplashView
            ad = splashAd.getSplashView();
            if (ad == null || container == null) {
                errorInfo = new AdErrorInfo(1, String.valueOf(-9994), "ad view is null");
            }
        }
        if (errorInfo != null) {
            if (listener != null) {
                listener.onAdRendered(errorInfo, buildAdInfo());
            }
        } else {
            //把SplashView添加到ViewGroup中
            container.removeAllViews();
            // The container's existing children are removed just before this, so the splash view
            // becomes its only child.
            container.addView(ad);
        }
    }
}
