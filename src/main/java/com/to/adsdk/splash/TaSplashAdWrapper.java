/*
 * Adapts TASplashAd to the shared splash wrapper API. The four-argument constructor builds the ad
 * with a load listener that reports through TaAdLoader. That listener either tells the
 * AdStateCallback the ad is loaded or falls back to the next unit through AdManager. Show, click
 * and dismiss events are wired only in showAd, just before show, so they reach the callback only
 * for ads shown through this wrapper. The two-argument constructor just stores a given ad with no
 * callback.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.splash.TASplashAd;
import com.galnonix.api.splash.TASplashAdEventListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TaAdLoader;
import com.to.adsdk.callback.AdStateCallback;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

import java.util.HashMap;
import java.util.Map;

public class TaSplashAdWrapper extends SplashAdWrapper<TASplashAd> {

    private static final String logTag = "TASplashAdWrap";

    private TASplashAd splashAd;

    private AdStateCallback listener;

    private ViewGroup container;

    public TaSplashAdWrapper(AdSceneConfig adSceneConfig, TASplashAd splashAd) {
        super(adSceneConfig);
        this.splashAd = splashAd;
    }

    @Override
    public boolean isAvailable() {
        // Uses the library's readiness flag rather than a null check, so a constructed but not yet
        // loaded ad counts as unavailable.
        return splashAd.isAdReady();
    }

    public void loadAd() {
        Map<String, Object> localExtra = new HashMap<>();
        // Retry count and priority are sent as size_width and size_height, each only when
        // positive; e.g. retry count 0 and priority 3 gives just size_height=3.
        if (slot.getRetryCount() > 0) {
            localExtra.put("size_width", slot.getRetryCount());
        }
        if (slot.getPriority() > 0) {
            localExtra.put("size_height", slot.getPriority());
        }
        splashAd.setExtra(localExtra);
        splashAd.loadAd();
        // The request is reported after loadAd returns, with no ad info yet.
        TaAdLoader.getInstance().reportRequest("9000000038", "10", slot, null);
    }

    @Override
    public TASplashAd getAd() {
        return splashAd;
    }

    /**
     * The parameter named slot shadows the inherited slot field inside this constructor; the
     * listener code below uses both the parameter and TaSplashAdWrapper.this.slot.
     */
    public TaSplashAdWrapper(final Activity activity, final AdSceneConfig slot, final ViewGroup container, AdStateCallback callback) {
        super(slot);
        this.listener = callback;
        // Setting startTime here makes the reported load time span from construction to the load
        // callback.
        final long startTime = System.currentTimeMillis();
        splashAd = new TASplashAd(activity, getAdUnitId(), new TAAdLoadListener() {
            @Override
            public void onAdLoaded(TAAdInfo taAdInfo) {
                Logger.i("ToSdk", logTag, "onAdLoaded");
                TaAdLoader.getInstance().reportLoadSuccess("10",
                        TaSplashAdWrapper.this.slot, System.currentTimeMillis() - startTime, taAdInfo);
                // Readiness, not the callback itself, decides success; an unready ad takes the
                // same fallback as a load error.
                if (isAvailable()) {
                    if (TaSplashAdWrapper.this.listener != null) {
                        TaSplashAdWrapper.this.listener.onAdLoaded(TaSplashAdWrapper.this, toAdInfo(null));
                    }
                } else {
                    if (TaSplashAdWrapper.this.slot.moveToNext()) {
                        AdManager.getInstance().showBannerAd(activity, TaSplashAdWrapper.this.slot, container, TaSplashAdWrapper.this.listener);
                    } else {
                        if (TaSplashAdWrapper.this.listener != null) {
                            TaSplashAdWrapper.this.listener.onAdRendered(new AdErrorInfo(1,
                                    String.valueOf(-9992), "ad not ready"), toAdInfo(null));
                        }
                    }
                }
            }

            @Override
            public void onAdError(TAAdError taAdError) {
                Logger.i("ToSdk", logTag, "onNoAdError", taAdError);
                TaAdLoader.getInstance().reportLoadError("10", slot, taAdError);
                // If moveToNext returns true, the same container and callback go to AdManager for
                // the next unit; otherwise the error reaches the callback only when both are
                // non-null.
                if (slot.moveToNext()) {
                    AdManager.getInstance().showBannerAd(activity, slot, container, TaSplashAdWrapper.this.listener);
                } else {
                    if (listener != null && taAdError != null) {
                        listener.onAdRendered(new AdErrorInfo(taAdError), toAdInfo(null));
                    }
                }
            }
        });
    }

    private AdInfoReport toAdInfo(TAAdInfo adInfo) {
        return TaAdLoader.getInstance().buildAdInfo(slot, adInfo);
    }

    @Override
    public void showAd(final Activity activity, ViewGroup container) {
        // A null or finishing activity returns with no callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isAvailable()) {
            this.container = container;
            // The event listener is replaced on every showAd call and is set before show, so the
            // show callback is in place when the ad appears.
            splashAd.setAdEventListener(new TASplashAdEventListener() {
                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    AdInfoReport adInfo = toAdInfo(taAdInfo);
                    Logger.i("ToSdk", logTag, "onAdShow");
                    if (listener != null) {
                        listener.onAdResumed(adInfo);
                    }

                    TaAdLoader.getInstance().reportRequest("9000000041", "10", slot, taAdInfo);
                }

                @Override
                public void onAdClick(TAAdInfo taAdInfo) {
                    Logger.i("ToSdk", logTag, "onAdClick");
                    if (listener != null) {
                        listener.onAdAttached(toAdInfo(taAdInfo));
                    }

                    TaAdLoader.getInstance().reportRequest("9000000042", "10", slot, taAdInfo);
                }

                @Override
                public void onAdDismiss(TAAdInfo taAdInfo) {
                    Logger.i("ToSdk", logTag, "onAdDismiss");
                    if (listener != null) {
                        listener.onAdPaused(toAdInfo(taAdInfo));
                    }
                }
            });

            // Uses the container just stored in the field, which is the same as the container
            // argument.
            splashAd.show(activity, this.container);

        } else {
            if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1,
                        String.valueOf(-9992), "ad not ready"), toAdInfo(null));
            }
        }

    }
}
