/*
 * Turns an AdSceneConfig into a call on one of several platform loader singletons, picked by the
 * config's current platform type string, and reports failures back through the caller's callback.
 * Every public entry point first goes through createAdLoader, which walks the config's fallback
 * queue until a type maps to a loader; this advances the config, so the caller's object afterwards
 * points at the entry actually used. When nothing matches, the caller gets an AdErrorInfo with
 * code "-9998" plus an AdInfoReport built from the config. Banner display also checks
 * AbnormalUserManager first and wraps the state callback.
 */
package com.to.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.abnormal.AbnormalUserManager;
import com.to.adsdk.adloader.ATAdLoader;
import com.to.adsdk.adloader.AdLoader;
import com.to.adsdk.adloader.GdtAdLoader;
import com.to.adsdk.adloader.KsAdLoader;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.adsdk.adloader.TaAdLoader;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.callback.AdRenderCallback;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.splash.SplashAdWrapper;
import com.to.base.common.Logger;
import com.to.base.common.MainThreadChecker;
import com.to.tosdk.AdConfig;

public class AdManager {
    public static final String TAG = "AdManager";

    /**
     * Returns the single shared instance held by InstanceHolder.
     */
    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The nested holder is initialised by the JVM on the first getInstance call, so the instance
     * is created lazily and exactly once without explicit locking.
     */
    static final class InstanceHolder {
        static final AdManager INSTANCE = new AdManager();
    }

    /**
     * Resolves a loader recursively, for example with next of type "4" and a queue holding one
     * entry of type "2": "4" hits the default branch and leaves adLoader null, moveToNext makes
     * the "2" entry current, and the recursive call returns TTAdLoader. Each failed attempt
     * consumes one queue entry, so recursion depth is bounded by the queue length. A null config
     * returns null without reporting.
     */
    private AdLoader createAdLoader(AdSceneConfig adSceneConfig) {
        AdLoader adLoader = null;
        try {
            if (adSceneConfig != null) {
                switch (adSceneConfig.getPlatformType()) {
                    case "1":
                        adLoader = ATAdLoader.getInstance();
                        break;
                    case "2":
                        adLoader = TTAdLoader.getInstance();
                        break;
                    case "3":
                        adLoader = GdtAdLoader.getInstance();
                        break;
                    case "5":
                        adLoader = KsAdLoader.getInstance();
                        break;
                    case "7":
                        adLoader = TaAdLoader.getInstance();
                        break;
                    default:
                        break;
                }
            }
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError means the platform loader class could not be linked at runtime;
            // adLoader stays null, so that platform is skipped like an unknown type and the
            // fallback search continues. The config is non-null here because the switch only runs
            // inside the null check.
            Logger.e("ToSdk", TAG, "getAdLoader", e, "adPlatformType:" + adSceneConfig.getPlatformType());
        }
        if (adLoader == null && adSceneConfig != null) {
            if (adSceneConfig.moveToNext()) {
                adLoader = createAdLoader(adSceneConfig);
            } else {
                // Reached only once the queue is exhausted; the event is reported with the
                // config's last entry, since moveToNext leaves next unchanged when it fails.
                reportAdEvent("9000000075", adSceneConfig);
                Logger.e("ToSdk", TAG, "AdSceneId: " + adSceneConfig.getDescription(), adSceneConfig.getEffectiveId(), "没有找到有效配置，请检查对应渠道或配置");
            }
        }
        return adLoader;
    }

    /**
     * Dispatches to loadInterstitialAd; the error report is built after createAdLoader has run, so
     * it describes the last entry tried.
     */
    public void loadAd(Context context, AdSceneConfig adSceneConfig, AdLoadCallback adLoadCallback) {
        AdLoader adLoader = createAdLoader(adSceneConfig);
        //null or wrong ad config exception handling
        if (adLoader == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1, "-9998", "no or wrong ad config"), buildAdRequest(adSceneConfig));
            }
            return;
        }
        adLoader.loadInterstitialAd(context, adSceneConfig, adLoadCallback);
    }

    /**
     * Same resolution and error path as loadAd, but dispatches to loadNativeAd.
     */
    public void preloadAd(@NonNull Context context, @NonNull AdSceneConfig adSceneConfig,
                          AdLoadCallback adLoadCallback) {
        AdLoader adLoader = createAdLoader(adSceneConfig);
        //null or wrong ad config exception handling
        if (adLoader == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1, "-9998", "no or wrong ad config"), buildAdRequest(adSceneConfig));
            }
            return;
        }

        adLoader.loadNativeAd(context, adSceneConfig, adLoadCallback);
    }

    /**
     * Copies scene values into the AdConfig builder fields, with the event code as app key,
     * request id as app id, effective id as channel, description as cache path, ad unit id as
     * host, placement id as platform and ad source as package name; a null config sends only the
     * event code.
     */
    public static void reportAdEvent(String event, AdSceneConfig adSceneConfig) {
        AdConfig.Builder builder = new AdConfig.Builder().setAppKey(event);
        if (adSceneConfig != null) {
            builder.setAppId(adSceneConfig.getRequestId())
                    .setChannel(adSceneConfig.getEffectiveId())
                    .setCachePath(adSceneConfig.getDescription())
                    .setHost(adSceneConfig.getAdUnitId())
                    .setPlatform(adSceneConfig.getPlacementId())
                    .setPackageName(adSceneConfig.getAdSource());
        }
        AdDotReporter.sendAdEvent(builder.build());
    }

    /**
     * Builds the report passed to error callbacks; with a null config every field is left at the
     * builder's default.
     */
    public static AdInfoReport buildAdRequest(AdSceneConfig adSceneConfig) {
        AdInfoReport.AdInfoReportBuilder adInfoReportBuilder = new AdInfoReport.AdInfoReportBuilder();
        if (adSceneConfig != null) {
            adInfoReportBuilder.adTraceId(adSceneConfig.getRequestId())
                    .adPosId(adSceneConfig.getAdUnitId())
                    .platformName(adSceneConfig.getDescription())
                    .platformAdId(adSceneConfig.getPlacementId())
                    .adSource(adSceneConfig.getAdSource());
        }
        return adInfoReportBuilder.build();
    }

    /**
     * Dispatches to loadFeedAd after the shared loader lookup.
     */
    public void requestAd(@NonNull Context context, @NonNull AdSceneConfig adSceneConfig, AdLoadCallback adLoadCallback) {
        AdLoader adLoader = createAdLoader(adSceneConfig);
        if (adLoader == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1, "-9998", "no or wrong ad config"), buildAdRequest(adSceneConfig));
            }
            return;
        }
        adLoader.loadFeedAd(context, adSceneConfig, adLoadCallback);
    }

    /**
     * Dispatches to loadBannerAd after the shared loader lookup.
     */
    public void showAd(Context context, AdSceneConfig adSceneConfig, AdLoadCallback adLoadCallback) {
        AdLoader adLoader = createAdLoader(adSceneConfig);
        if (adLoader == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1, "-9998", "no or wrong ad config"), buildAdRequest(adSceneConfig));
            }
            return;
        }
        adLoader.loadBannerAd(context, adSceneConfig, adLoadCallback);
    }


    public void showBannerAd(Activity activity, AdSceneConfig config, ViewGroup viewGroup, AdStateCallback adStateCallback) {
        // Checked before createAdLoader, so a flagged user consumes no fallback entries and
        // receives code "-9990" instead of a load attempt.
        if (AbnormalUserManager.getInstance().isAbnormal()) {
            if (adStateCallback != null) {
                adStateCallback.onAdRendered(new AdErrorInfo(1, "-9990", "ad abnormal"), buildAdRequest(config));
            }
            return;
        }
        AdLoader adLoader = createAdLoader(config);
        if (adLoader == null) {
            if (adStateCallback != null) {
                adStateCallback.onAdRendered(new AdErrorInfo(1, "-9998", "no or wrong ad config"), buildAdRequest(config));
            }
            return;
        }
        // Forwards each state event to the caller's callback, if one was given; only onAdPaused is
        // filtered.
        AdStateCallback callback = new AdStateCallback() {
            private boolean paused;

            @Override
            public void onAdLoaded(SplashAdWrapper splashAdWrapper, AdInfoReport adInfoReport) {
                if (adStateCallback != null) {
                    adStateCallback.onAdLoaded(splashAdWrapper, adInfoReport);
                }
            }

            @Override
            public void onAdPaused(AdInfoReport adInfoReport) {
                // The flag belongs to this wrapper, created once per showBannerAd call, so each
                // display forwards at most one pause.
                if (paused) {// 只转发第一次回调
                    return;
                }
                paused = true;
                if (adStateCallback != null) {
                    adStateCallback.onAdPaused(adInfoReport);
                }
            }

            @Override
            public void onAdAttached(AdInfoReport adInfoReport) {
                if (adStateCallback != null) {
                    adStateCallback.onAdAttached(adInfoReport);
                }
            }

            @Override
            public void onAdError(AdInfoReport adInfoReport) {
                if (adStateCallback != null) {
                    adStateCallback.onAdError(adInfoReport);
                }
            }

            @Override
            public void onAdResumed(AdInfoReport adInfoReport) {
                if (adStateCallback != null) {
                    adStateCallback.onAdResumed(adInfoReport);
                }
            }

            @Override
            public void onAdRendered(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                if (adStateCallback != null) {
                    adStateCallback.onAdRendered(adErrorInfo, adInfoReport);
                }
            }
        };
        // The loader renders into viewGroup, so it is made visible first; viewGroup must be
        // non-null because it is dereferenced here.
        if (viewGroup.getVisibility() != View.VISIBLE) {
            if (MainThreadChecker.isMainThread()) {
                viewGroup.setVisibility(View.VISIBLE);
            } else {
                // Off the main thread the change is posted, so the container may still be hidden
                // when showFeedAd runs; with a null activity it is not changed at all.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewGroup.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

        }
        adLoader.showFeedAd(activity, config, viewGroup, callback);
    }


    /**
     * Reports the missing-loader error through onAdRendered, then dispatches to loadDrawVideoAd.
     */
    public void fetchAd(Context context, AdSceneConfig adSceneConfig, AdRenderCallback adRenderCallback) {
        AdLoader adLoader = createAdLoader(adSceneConfig);
        //null or wrong ad config exception handling
        if (adLoader == null) {
            if (adRenderCallback != null) {
                adRenderCallback.onAdRendered(new AdErrorInfo(1, "-9998", "no or wrong ad config"), buildAdRequest(adSceneConfig));
            }
            return;
        }
        adLoader.loadDrawVideoAd(context, adSceneConfig, adRenderCallback);
    }

}
