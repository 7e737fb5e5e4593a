/*
 * Adapts the imported SplashAD to the shared splash wrapper API. The four-argument constructor
 * builds the ad with a listener that maps its events onto AdStateCallback and reports through
 * GdtAdLoader. The two-argument constructor only stores a given ad and leaves the callback null.
 * loadAd starts a fetch without showing, and showAd renders into the given container once
 * isAvailable holds. When no ad comes back, the scene config is advanced and AdManager is asked to
 * show the next unit before any error is passed on.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.GdtAdLoader;
import com.to.adsdk.callback.AdStateCallback;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.loader.AdLoadDispatcher;

public class GdtSplashAdWrapper extends SplashAdWrapper<SplashAD> {

    private static final String logTag = "GDTSplashAdWrap";

    private SplashAD splashAd;

    private AdStateCallback listener;

    public GdtSplashAdWrapper(AdSceneConfig adSceneConfig, SplashAD splashAd) {
        super(adSceneConfig);
        this.splashAd = splashAd;
    }

    private AdInfoReport buildDefaultAdInfo() {
        return GdtAdLoader.getInstance().buildResultInfo(slot);
    }

    @Override
    public boolean isAvailable() {
        // Only checks that the ad object exists, so after either constructor it holds unless a
        // null ad was passed; it does not reflect whether a fetch has finished.
        return splashAd != null;
    }

    public void loadAd() {
        Logger.i("ToSdk", logTag, "开始加载 开屏广告", getAppId(), getAdUnitId());
        // fetchAdOnly requests the ad without displaying it; showAd does the display later.
        splashAd.fetchAdOnly();
        // The callback gets onAdError right after the fetch is requested, before any load result
        // arrives.
        if (listener != null) {
            listener.onAdError(buildDefaultAdInfo());
        }
        GdtAdLoader.getInstance().reportEvent("9000000038", "10", slot);
    }

    @Override
    public SplashAD getAd() {
        return splashAd;
    }

    @Override
    public void showAd(Activity activity, ViewGroup container) {
        // A null or finishing activity returns silently; otherwise the activity is only checked,
        // never passed to the ad.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isAvailable()) {
            splashAd.showAd(container);
        } else {
            if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1,
                        String.valueOf(-9992), "ad not ready"), buildDefaultAdInfo());
            }
        }
    }

    /**
     * startTime is taken here, so the duration reported in onADLoaded spans from construction to
     * load.
     */
    public GdtSplashAdWrapper(final Activity activity, final AdSceneConfig adSceneConfig, final ViewGroup container, AdStateCallback callback) {
        super(adSceneConfig);
        this.listener = callback;
        final long startTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, getAdUnitId(), new SplashADListener() {

            @Override
            public void onADDismissed() {
                Logger.d("ToSdk", logTag, "onADDismissed");
                if (listener != null) {
                    listener.onAdPaused(buildDefaultAdInfo());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.d("ToSdk", logTag, "onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                GdtAdLoader.getInstance().reportError("10", adSceneConfig, adError);
                // If another unit exists, control passes to AdManager with the same callback;
                // otherwise the error becomes an AdErrorInfo of type 3 carrying the library's code
                // and message.
                if (adSceneConfig.moveToNext()) {
                    AdManager.getInstance().showBannerAd(activity, adSceneConfig, container, listener);
                } else {
                    if (listener != null && adError != null) {
                        listener.onAdRendered(new AdErrorInfo(3,
                                String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildDefaultAdInfo());
                    }
                }
            }

            @Override
            public void onADPresent() {
                Logger.d("ToSdk", logTag, "onADPresent");
                if (listener != null) {
                    listener.onAdResumed(buildDefaultAdInfo());
                }
                GdtAdLoader.getInstance().reportEvent("9000000041", "10", adSceneConfig);
            }

            @Override
            public void onADClicked() {
                Logger.d("ToSdk", logTag, "onADClicked");
                if (listener != null) {
                    listener.onAdAttached(buildDefaultAdInfo());
                }
                GdtAdLoader.getInstance().reportEvent("9000000042", "10", adSceneConfig);
            }

            // Tick and exposure events are only logged and reach neither the callback nor the
            // reports.
            @Override
            public void onADTick(long l) {
                Logger.d("ToSdk", logTag, "onADTick", l);
            }

            @Override
            public void onADExposure() {
                Logger.d("ToSdk", logTag, "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Logger.d("ToSdk", logTag, "onADLoaded", expireTimestamp);
                // The dispatcher is told before the callback, and the duration is reported last.
                AdLoadDispatcher.getInstance().loadAdN(getSlotId(), buildDefaultAdInfo(), GdtSplashAdWrapper.this);
                if (listener != null) {
                    listener.onAdLoaded(GdtSplashAdWrapper.this, buildDefaultAdInfo());
                }
                GdtAdLoader.getInstance().reportDuration("10", adSceneConfig, System.currentTimeMillis() - startTime);
            }
        });
    }
}
