/*
 * Wraps a splash ad from the imported ATSplashAd library behind the shared splash wrapper API. The
 * constructor reads a fetch timeout from the scene config and builds the ad with a listener. That
 * listener turns each library event into an AdStateCallback call plus a report through ATAdLoader.
 * loadAd must run after construction to start the request, and showAd draws the ad only while it
 * reports ready. When a load fails or ends up not ready, the scene config is advanced and
 * AdManager is asked to show the next unit with the same activity, container and callback, so the
 * error reaches the callback only once no unit remains.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.ATAdLoader;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.download.AnythinkDownloadListener;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.loader.AdLoadDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtSplashAdWrapper extends SplashAdWrapper<ATSplashAd> {

    private static final String logTag = "ATSplashAdWrap";

    private ATSplashAd splashAd;

    private AdStateCallback listener;

    private ViewGroup container;

    public AtSplashAdWrapper(final Activity activity, final AdSceneConfig adSceneConfig, final ViewGroup container, AdStateCallback callback) {
        super(adSceneConfig);

        // The next unit id string is parsed as JSON; an empty string, or one that fails to parse,
        // leaves json null, and the parse error is only printed.
        final String setting = adSceneConfig.getNextAdUnitId();

        JSONObject json = null;
        if (!TextUtils.isEmpty(setting)) {
            try {
                json = new JSONObject(setting);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // optInt yields 0 when the key is absent, so for example {"fetchAdTimeout":3000} gives
        // 3000 while an empty setting gives 0.
        int timeout = json != null ? json.optInt("fetchAdTimeout") : 0;

        Logger.i("ToSdk", logTag, "fetchAdTimeout", timeout);

        this.listener = callback;
        // Captured at construction, so the load duration reported on success also covers any delay
        // before loadAd is called.
        final long startTime = System.currentTimeMillis();
        splashAd = new ATSplashAd(activity, getAdUnitId(), null, new ATSplashAdListener() {

            @Override
            public void onAdLoaded() {
                Logger.i("ToSdk", logTag, "onAdLoaded");
                // The dispatcher gets this wrapper and the top ad's info before the ready check
                // below, so this runs even when the ad then turns out not to be ready.
                AdLoadDispatcher.getInstance().loadAdN(getSlotId(), buildAdInfo(splashAd.checkAdStatus().getATTopAdInfo()), AtSplashAdWrapper.this);
                ATAdLoader.getInstance().reportLoadDuration("10", slot, System.currentTimeMillis() - startTime, splashAd.checkAdStatus().getATTopAdInfo());
                // The load callback alone does not count as success: isAdReady decides between the
                // loaded callback and the fallback path.
                if (isAvailable()) {
                    if (AtSplashAdWrapper.this.listener != null) {
                        AtSplashAdWrapper.this.listener.onAdLoaded(AtSplashAdWrapper.this, buildAdInfo(null));
                    }
                } else {
                    // moveToNext returning true means another unit exists, and the same callback
                    // is passed on so the caller still hears the final result.
                    if (slot.moveToNext()) {
                        AdManager.getInstance().showBannerAd(activity, AtSplashAdWrapper.this.slot, container, AtSplashAdWrapper.this.listener);
                    } else {
                        if (AtSplashAdWrapper.this.listener != null) {
                            AtSplashAdWrapper.this.listener.onAdRendered(new AdErrorInfo(1,
                                    String.valueOf(-9992), "ad not ready"), buildAdInfo(null));
                        }
                    }
                }
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                AdInfoReport adInfo = buildAdInfo(entity);
                Logger.i("ToSdk", logTag, "onAdShow");
                if (listener != null) {
                    listener.onAdResumed(adInfo);
                }

                ATAdLoader.getInstance().reportEvent("9000000041", "10", adSceneConfig, entity);
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                Logger.i("ToSdk", logTag, "onAdClick");
                if (listener != null) {
                    listener.onAdAttached(buildAdInfo(entity));
                }

                ATAdLoader.getInstance().reportEvent("9000000042", "10", adSceneConfig, entity);
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iatSplashEyeAd) {
                Logger.i("ToSdk", logTag, "onAdDismiss");
                if (listener != null) {
                    listener.onAdPaused(buildAdInfo(entity));
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                Logger.i("ToSdk", logTag, "onNoAdError", adError);
                ATAdLoader.getInstance().reportLoadError("10", adSceneConfig, adError);
                // Same fallback as for an unready load; when no unit remains, the error is
                // forwarded only if both the callback and the error are non-null.
                if (adSceneConfig.moveToNext()) {
                    AdManager.getInstance().showBannerAd(activity, adSceneConfig, container, listener);
                } else {
                    if (listener != null && adError != null) {
                        listener.onAdRendered(new AdErrorInfo(adError), buildAdInfo(null));
                    }
                }
            }
        }, timeout);
        splashAd.setAdDownloadListener(new AnythinkDownloadListener(slot));
    }

    private AdInfoReport buildAdInfo(ATAdInfo adInfo) {
        return ATAdLoader.getInstance().buildLogParams(slot, adInfo);
    }

    private AdInfoReport buildDefaultAdInfo() {
        return ATAdLoader.getInstance().buildLogParams(slot, null);
    }

    @Override
    public boolean isAvailable() {
        return splashAd.isAdReady();
    }

    public void loadAd() {
        Map<String, Object> localExtra = new HashMap<>();
        // Each value goes into the local extras only when positive, so zero or negative values
        // leave that key out; e.g. retry count 2 and priority 0 yields just key_width=2.
        if (slot.getRetryCount() > 0) {
            localExtra.put("key_width", slot.getRetryCount());
        }
        if (slot.getPriority() > 0) {
            localExtra.put("key_height", slot.getPriority());
        }
        splashAd.setLocalExtra(localExtra);
        splashAd.loadAd();
        ATAdLoader.getInstance().reportEvent("9000000038", "10", slot, null);
    }

    @Override
    public ATSplashAd getAd() {
        return splashAd;
    }

    @Override
    public void showAd(Activity activity, ViewGroup container) {
        // A null or finishing activity returns without any callback, unlike the not-ready case
        // below.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isAvailable()) {
            this.container = container;
            splashAd.show(activity, container);
        } else {
            if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1,
                        String.valueOf(-9992), "ad not ready"), buildDefaultAdInfo());
            }
        }
    }
}
