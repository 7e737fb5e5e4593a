/*
 * Loads ads from the KsAdSDK platform behind the AdLoader contract, through one lazily created
 * singleton. Every supported entry point first makes sure the SDK is initialised and that the
 * config's effective id parses to a non-zero code id, and otherwise fails the callback at once.
 * Feed, show and interstitial requests are handed to the separate loader and wrapper classes,
 * while draw video is loaded here directly. Native and banner requests are not supported: they
 * pass the config back to AdManager for its next candidate, or fail when none is left. Request,
 * success and error events are built by buildReport and sent through the inherited sendEvent.
 */
package com.to.adsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.kuaishou.KSInterstitialAdLoader;
import com.to.adsdk.adloader.kuaishou.KSRewardVideoAdLoader;
import com.to.adsdk.callback.AdRenderCallback;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.wrapper.draw.KsDrawAdWrap;
import com.to.adsdk.splash.KsSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.manager.AppManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 快手广告
 */
public class KsAdLoader extends BaseAdLoader {

    public static final String TAG10 = "KSAdLoader";
    /**
     * Static and shared by all calls, this flag is set only after initialisation is confirmed, so
     * a failed attempt is tried again on the next request.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and exactly once under the JVM's class initialisation rules.
     */
    static final class KsLoaderHolder {
        static final KsAdLoader instance = new KsAdLoader();
    }

    public static KsAdLoader getInstance() {
        return KsLoaderHolder.instance;
    }

    /**
     * Returns at once if a previous call succeeded. Otherwise it reads the SDK's own private init
     * flag by reflection, initialises the SDK only when that flag is false, and caches a true
     * result.
     */
    private boolean ensureInitialized(String appId) {
        if (initialized.get()) return true;
        // 尝试通过反射读取内部标志
        try {
            Class<?> cls = Class.forName("com.kwad.sdk.api.KsAdSDK");
            // A missing field, a value that is not an AtomicBoolean, or a null value all throw,
            // and the catch below turns any of them into false, so a failure here blocks every
            // load.
            Field f = cls.getDeclaredField("sInited");
            f.setAccessible(true);
            AtomicBoolean v = (AtomicBoolean) f.get(null);
            boolean ok = v.get();
            if (!ok) {
                //没有初始化，去初始化
                ok = initKsSdk(AppManager.getApplication(), appId);
            }
            if (ok) initialized.set(true);
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The constructor calls into KsAdSDK to log its version, so the first getInstance call already
     * loads that class.
     */
    private KsAdLoader() {
        Logger.d("ToSdk", TAG10, "KSAdLoader", KsAdSDK.getSDKVersion());
    }

    /**
     * A null or empty appId returns false without touching the SDK. Otherwise true is returned as
     * soon as KsAdSDK.init returns; its actual outcome is not checked.
     */
    private boolean initKsSdk(Context context, String appId) {
        Logger.d("ToSdk", TAG10, "initKSSDK", appId);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        SdkConfig config = new SdkConfig.Builder()
                .appId(appId)
                .showNotification(true)
                .build();
        KsAdSDK.init(context, config);
        return true;
    }

    public void reportRequest(String eventId, String region, AdSceneConfig config) {
        sendEvent(buildReport(eventId, region, config).build());
    }

    /**
     * The SDK error code travels in the proxy url slot as text, so an error code of 40020 is sent
     * as "40020".
     */
    public void reportLoadError(String region, AdSceneConfig config, int errCode) {
        AdConfig.Builder builder = buildReport("9000000040", region, config);
        builder.setProxyUrl(String.valueOf(errCode));
        sendEvent(builder.build());
    }

    /**
     * Copies the event id, the region and six config fields into fixed AdConfig slots. With a null
     * config only the event id, the region and the constant imei value are set.
     */
    public AdConfig.Builder buildReport(String eventId, String region, AdSceneConfig config) {
        AdConfig.Builder builder = new AdConfig.Builder()
                .setAppKey(eventId)
                .setRegion(region)
                .setImei("28");
        if (config != null) {
            builder
                    .setAppId(config.getRequestId())
                    .setChannel(config.getEffectiveId())
                    .setCachePath(config.getDescription())
                    .setHost(config.getAdUnitId())
                    .setPlatform(config.getPlacementId())
                    .setPackageName(config.getAdSource());
        }
        return builder;
    }

    /**
     * The elapsed load time measured by the caller is attached as networkTimeout.
     */
    public void reportLoadSuccess(String region, AdSceneConfig config, long networkTimeout) {
        sendEvent(buildReport("9000000039", region, config).setNetworkTimeout(networkTimeout).build());
    }

    /**
     * Builds the report passed to error callbacks from the same config fields that buildReport
     * uses, with a constant ad source. The config must not be null.
     */
    public AdInfoReport buildAdInfo(@NonNull AdSceneConfig config) {
        AdInfoReport reportInfo = new AdInfoReport.AdInfoReportBuilder()
                .adSource("28")
                .adTraceId(config.getRequestId())
                .platformAdId(config.getEffectiveId())
                .adPosId(config.getAdUnitId())
                .platformName(config.getDescription())
                .adSourceAdId(config.getPlacementId())
                .entrance(config.getAdSource())
                .build();
        return reportInfo;
    }

    /**
     * This format is not supported here, so the config goes back to AdManager.preloadAd for the
     * next candidate. When moveToNext returns false, the listener gets -9995 instead.
     */
    @Override
    public void loadNativeAd(Context context, AdSceneConfig config, AdLoadCallback listener) {
        final String requestId = config.getRequestId();
        final String adSource = config.getEffectiveId();
        final String region = config.getDescription();
        final String adUnitId = config.getAdUnitId();
        Logger.d("ToSdk", TAG10, "loadNativeAd", "no implementation", region, adSource);
        //不支持，跳过，加载下一个
        if (config.moveToNext()) {
            AdManager.getInstance().preloadAd(context, config, listener);
        } else {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(1, String.valueOf(-9995), "method no implementation"), buildAdInfo(config));
            }
        }
    }


    /**
     * Unsupported in the same way as native ads, except that the fallback goes through
     * AdManager.showAd.
     */
    @Override
    public void loadBannerAd(Context context, AdSceneConfig config, AdLoadCallback listener) {
        final String requestId = config.getRequestId();
        final String adSource = config.getEffectiveId();
        final String region = config.getDescription();
        final String adUnitId = config.getAdUnitId();
        Logger.d("ToSdk", TAG10, "loadBannerAd", "no implementation", region, adSource);
        //不支持，跳过，加载下一个
        if (config.moveToNext()) {
            AdManager.getInstance().showAd(context, config, listener);
        } else {
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(1, String.valueOf(-9995), "method no implementation"), buildAdInfo(config));
            }
        }
    }

    /**
     * The order of checks is initialisation first, then the code id, and only then the actual
     * load. Both failures report -9998 and differ only in their message.
     */
    @Override
    public void loadFeedAd(Context context, AdSceneConfig config, AdLoadCallback listener) {
        // The value used as the SDK app id comes from getNextPlatformType on the config.
        if (!ensureInitialized(config.getNextPlatformType())) {
            Logger.d("ToSdk", TAG10, "KSSDK未初始化!!!");
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(1, String.valueOf(-9998), "sdk not initialized"), buildAdInfo(config));
            }
            return;
        }
        final String requestId = config.getRequestId();
        final String adSource = config.getEffectiveId();
        final String region = config.getDescription();
        final String adUnitId = config.getAdUnitId();
        final long adCodeId = parseCodeId(adSource);
        // parseCodeId returns 0 for any unparsable id, so an id of "0" is also rejected here.
        if (adCodeId == 0L) {
            Logger.e("ToSdk", TAG10, "adCodeId error", adSource);
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), buildAdInfo(config));
            }
            return;
        }
        // Feed requests are loaded by KSInterstitialAdLoader, which reports to the same listener.
        new KSInterstitialAdLoader(context, config, listener).loadAd();
    }

    /**
     * Returns the decimal value of codeId, or 0 when it does not parse. A null input also throws
     * NumberFormatException inside parseLong and so gives 0. For example "712345" gives 712345,
     * while "abc" or "" gives 0.
     */
    public long parseCodeId(String codeId) {
        long ret = 0l;
        try {
            ret = Long.parseLong(codeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same checks as loadFeedAd, but failures go to onAdRendered on the state callback.
     */
    @Override
    public void showFeedAd(Activity activity, AdSceneConfig config, ViewGroup viewGroup, AdStateCallback listener) {
        if (!ensureInitialized(config.getNextPlatformType())) {
            Logger.d("ToSdk", TAG10, "KSSDK未初始化!!!");
            if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1, String.valueOf(-9998), "sdk not initialized"), buildAdInfo(config));
            }
            return;
        }
        final String adSource = config.getEffectiveId();
        final String adUnitId = config.getAdUnitId();
        final long adCodeId = parseCodeId(adSource);
        final String requestId = config.getRequestId();
        if (adCodeId == 0L) {
            Logger.e("ToSdk", TAG10, "adCodeId error", adSource);
            if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), buildAdInfo(config));
            }
            return;
        }
        // The parsed code id and the target container are passed on, and KsSplashAdWrapper renders
        // into viewGroup.
        new KsSplashAdWrapper(activity, config, adCodeId, listener).loadAd(viewGroup);
    }

    /**
     * Interstitial requests are loaded by KSRewardVideoAdLoader after the same initialisation and
     * code id checks.
     */
    @Override
    public void loadInterstitialAd(Context context, AdSceneConfig config, AdLoadCallback listener) {
        if (!ensureInitialized(config.getNextPlatformType())) {
            Logger.d("ToSdk", TAG10, "KSSDK未初始化!!!");
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(1, String.valueOf(-9998), "sdk not initialized"), buildAdInfo(config));
            }
            return;
        }
        final String requestId = config.getRequestId();
        final String adSource = config.getEffectiveId();
        final String adUnitId = config.getAdUnitId();
        final long adCodeId = parseCodeId(adSource);
        if (adCodeId == 0L) {
            Logger.e("ToSdk", TAG10, "adCodeId error", adSource);
            if (listener != null) {
                listener.onAdError(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), buildAdInfo(config));
            }
            return;
        }
        new KSRewardVideoAdLoader(context, config, listener).loadAd();
    }

    /**
     * Loads one draw video ad directly through KsLoadManager. Success hands a KsDrawAdWrap to
     * onAdLoaded. An SDK error either falls back to the next candidate or fails the listener.
     */
    @Override
    public void loadDrawVideoAd(Context context, AdSceneConfig config, AdRenderCallback listener) {
        if (!ensureInitialized(config.getNextPlatformType())) {
            Logger.d("ToSdk", TAG10, "KSSDK未初始化!!!");
            if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1, String.valueOf(-9998), "sdk not initialized"), buildAdInfo(config));
            }
            return;
        }
        final String adSource = config.getEffectiveId();
        final String adUnitId = config.getAdUnitId();
        final long adCodeId = parseCodeId(adSource);
        final String requestId = config.getRequestId();
        if (adCodeId == 0L) {
            Logger.e("ToSdk", TAG10, "adCodeId error", adSource);
            if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1, String.valueOf(-9998), "no or wrong ad config"), buildAdInfo(config));
            }
            return;
        }
        Logger.i("ToSdk", TAG10, "开始加载 Draw视频广告", adSource);
        // Only one ad is requested, which matches the callback using just the first list entry.
        KsScene mKsScene = new KsScene.Builder(adCodeId).adNum(1).build();
        // The start time is captured before the request, so the elapsed time measured in the
        // callback includes the SDK's network time.
        long requestTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadDrawAd(mKsScene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                Logger.i("ToSdk", TAG10, "onDrawAdLoad", adSource);
                KsDrawAd ksDrawAd = null;
                if (list != null && !list.isEmpty()) {
                    ksDrawAd = list.get(0);
                }
                // A null or empty result list fails the listener with -9996. No load error is
                // reported and no fallback is tried on this path.
                if (ksDrawAd == null) {
                    if (listener != null) {
                        listener.onAdRendered(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), buildAdInfo(config));
                    }
                } else {
                    long endTime = System.currentTimeMillis();
                    // For example, a request started at 1000 ms and answered at 1450 ms reports a
                    // networkTimeout of 450.
                    long networkTimeout = endTime - requestTime;
                    reportLoadSuccess("15", config, networkTimeout);
                    if (listener != null) {
                        listener.onAdLoaded(new KsDrawAdWrap(ksDrawAd, config));
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                Logger.i("ToSdk", TAG10, "loadDrawAd", "onError", i, s, adSource);
                // The error is reported before any fallback, so each failed candidate produces its
                // own error event.
                reportLoadError("15", config, i);
                // When another candidate exists, the same config and listener are passed to
                // AdManager.fetchAd. Otherwise the SDK's code and message are delivered with error
                // type 3.
                if (config.moveToNext()) {
                    AdManager.getInstance().fetchAd(context, config, listener);
                } else {
                    if (listener != null) {
                        listener.onAdRendered(new AdErrorInfo(3, String.valueOf(i), s), buildAdInfo(config));
                    }
                }
            }
        });
        // The request event is sent only after loadDrawAd has been called.
        reportRequest("9000000038", "15", config);
    }


}
