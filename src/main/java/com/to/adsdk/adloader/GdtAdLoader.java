/*
 * Routes each ad request for this network to a loader for one format, after starting the network's
 * SDK through initSdk. Native requests pick an express or unified loader from a JSON flag in the
 * next ad unit id. The feed path builds an interstitial loader, the interstitial path builds a
 * reward video loader, and showFeedAd builds a splash wrapper. When a step cannot go on, the code
 * either calls moveToNext on the AdSceneConfig and re-enters AdManager with the same config, or
 * reports an AdErrorInfo together with a report from buildResultInfo. The reporting helpers share
 * createEventBuilder, so their events carry the same config fields and the marker "8".
 */
package com.to.adsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.base.AdLoader;
import com.to.adsdk.adloader.gdt.InterstitialAdLoader;
import com.to.adsdk.adloader.gdt.NativeExpressAdLoader;
import com.to.adsdk.adloader.gdt.NativeUnifiedAdLoader;
import com.to.adsdk.adloader.gdt.RewardVideoAdLoader;
import com.to.adsdk.callback.AdRenderCallback;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.splash.GdtSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.manager.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton loader that sends each ad format to its own GDT loader. Every load path first
 * initializes the SDK and reports an error if that fails; native ads first try the next source.
 */
public class GdtAdLoader extends BaseAdLoader {
    private static final String TAG20 = "GDTAdLoader";

    /**
     * A null config returns without touching the callback, so the caller gets no result at all.
     */
    @Override
    public void loadNativeAd(Context context, AdSceneConfig adConfig,
            AdLoadCallback callback) {
        if (adConfig == null) {
            return;
        }
        // The next platform type is passed as the SDK app id. If init fails, the next source is
        // tried, or an error is reported when none is left.
        boolean sucess = initSdk(adConfig.getNextPlatformType());
        if (!sucess) {
            Logger.d("ToSdk", TAG20, "GDTSDK未初始化!!!");
            // When init fails and sources are left, AdManager.preloadAd is re-entered with the
            // advanced config. NativeExpressAdLoader and NativeUnifiedAdLoader use the same route
            // in requestAd.
            if (adConfig.moveToNext()) {
                AdManager.getInstance().preloadAd(context, adConfig, callback);
            } else if (callback != null) {
                callback.onAdError(
                        new AdErrorInfo(1, String.valueOf(-9993),
                                "GDTSDK未初始化"),
                        buildResultInfo(adConfig));
            }
            return;
        }
        AdLoader adLoader;
        String nextAdUnitId = adConfig.getNextAdUnitId();

        // An empty id, or text that is not a JSON object, leaves isExpressAd false. For example,
        // {"isExpressAd":1} picks the express loader, while {"isExpressAd":0}, a missing key
        // (optInt gives 0) or plain text picks the unified loader.
        boolean isExpressAd = false;
        if (!TextUtils.isEmpty(nextAdUnitId)) {
            try {
                JSONObject jsonObject = new JSONObject(nextAdUnitId);
                isExpressAd = jsonObject.optInt("isExpressAd") == 1 ? true : false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isExpressAd) {
            adLoader = new NativeExpressAdLoader(context, adConfig, callback);
        } else {
            adLoader = new NativeUnifiedAdLoader(context, adConfig, callback);
        }
        adLoader.loadAd();
    }

    /**
     * Builds the shared event record. eventChannel goes in as the app key, region as the region,
     * and the fixed marker "8" as imei; GdtBaseAdLoader.decorateEvent sets the same value. With a
     * null config only these three fields are set. Otherwise the request id, effective id,
     * description, ad unit id, placement id and ad source are copied into appId, channel,
     * cachePath, host, platform and packageName, in that order.
     */
    public AdConfig.Builder createEventBuilder(String eventChannel, String region, AdSceneConfig adConfig) {
        AdConfig.Builder builder = new AdConfig.Builder().setAppKey(eventChannel)
                .setRegion(region).setImei("8");
        if (adConfig != null) {
            builder.setAppId(adConfig.getRequestId())
                    .setChannel(adConfig.getEffectiveId())
                    .setCachePath(adConfig.getDescription())
                    .setHost(adConfig.getAdUnitId())
                    .setPlatform(adConfig.getPlacementId())
                    .setPackageName(adConfig.getAdSource());
        }
        return builder;
    }


    /**
     * Loads through InterstitialAdLoader. An init failure is reported at once with code -9993,
     * without trying the next source as loadNativeAd does.
     */
    @Override
    public void loadFeedAd(@NonNull Context context, @NonNull AdSceneConfig adConfig,
            AdLoadCallback callback) {
        if (adConfig == null) {
            return;
        }
        boolean sucess = initSdk(adConfig.getNextPlatformType());
        if (!sucess) {
            Logger.d("ToSdk", TAG20, "GDTSDK未初始化!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(1, String.valueOf(-9993), "GDTSDK未初始化"), buildResultInfo(adConfig));
            }
            return;
        }
        String requestId = adConfig.getRequestId();
        String proxyAdId = adConfig.getEffectiveId();
        String placeId = adConfig.getDescription();
        String thirdAdId = adConfig.getAdUnitId();
        Logger.i("ToSdk", TAG20, "开始加载 插屏广告", adConfig);
        // InterstitialAdLoader.doLoad casts its context to Activity, so any other Context is
        // turned away here, before that cast. The fallback re-enters AdManager.requestAd, the same
        // route InterstitialAdLoader.requestAd uses.
        if (context instanceof Activity) {
            AdLoader adLoader = new InterstitialAdLoader(context, adConfig, callback);
            adLoader.loadAd();
        } else {
            Logger.e("ToSdk", TAG20, "context must be Activity", adConfig);
            if (adConfig.moveToNext()) {
                AdManager.getInstance().requestAd(context, adConfig, callback);
            } else if (callback != null) {
                callback.onAdError(
                        new AdErrorInfo(1, String.valueOf(-9993),
                                "context must be Activity"),
                        buildResultInfo(adConfig));
            }
        }

    }

    /**
     * Loads nothing for this network. The request goes on to the next source through
     * AdManager.showAd, or is reported with code -9995 when none is left. adConfig is dereferenced
     * at once, so it must not be null.
     */
    @Override
    public void loadBannerAd(Context context, AdSceneConfig adConfig, AdLoadCallback callback) {
        String requestId = adConfig.getRequestId();
        String proxyAdId = adConfig.getEffectiveId();
        String placeId = adConfig.getDescription();
        String thirdAdId = adConfig.getAdUnitId();
        Logger.d("ToSdk", TAG20, "loadBannerAd", "no implementation");
        if (adConfig.moveToNext()) {
            AdManager.getInstance().showAd(context, adConfig, callback);
        } else if (callback != null) {
            callback.onAdError(new AdErrorInfo(1, String.valueOf(-9995),
                    "method no implementation"), buildResultInfo(adConfig));
        }
    }

    /**
     * Shows a splash ad from GdtSplashAdWrapper inside the container. An init failure goes to
     * onAdRendered with code -9993 and does not try another source.
     */
    @Override
    public void showFeedAd(Activity activity, AdSceneConfig adConfig, ViewGroup container,
            AdStateCallback callback) {
        if (adConfig == null) {
            return;
        }
        boolean sucess = initSdk(adConfig.getNextPlatformType());
        if (!sucess) {
            Logger.d("ToSdk", TAG20, "GDTSDK未初始化!!!");
            if (callback != null) {
                callback.onAdRendered(new AdErrorInfo(1, String.valueOf(-9993), "GDTSDK未初始化"), buildResultInfo(adConfig));
            }
            return;
        }
        new GdtSplashAdWrapper(activity, adConfig, container, callback).loadAd();
    }

    /**
     * Loads through RewardVideoAdLoader once init succeeds. An init failure is reported with
     * -9993, without moving to the next source.
     */
    @Override
    public void loadInterstitialAd(Context context, AdSceneConfig adConfig,
            AdLoadCallback callback) {
        if (adConfig == null) {
            return;
        }
        boolean sucess = initSdk(adConfig.getNextPlatformType());
        if (!sucess) {
            Logger.d("ToSdk", TAG20, "GDTSDK未初始化!!!");
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(1, String.valueOf(-9993), "GDTSDK未初始化"), buildResultInfo(adConfig));
            }
            return;
        }
        AdLoader adLoader = new RewardVideoAdLoader(context, adConfig, callback);
        adLoader.loadAd();
    }

    /**
     * Loads nothing for this network. It moves to the next source through AdManager.fetchAd, or
     * else reports -9995 through onAdRendered. adConfig must not be null, because it is read on
     * the first line.
     */
    @Override
    public void loadDrawVideoAd(Context context, AdSceneConfig adConfig,
            AdRenderCallback dAdRenderCallback) {
        String requestId = adConfig.getRequestId();
        String proxyAdId = adConfig.getEffectiveId();
        String placeId = adConfig.getDescription();
        String thirdAdId = adConfig.getAdUnitId();
        Logger.d("ToSdk", TAG20, "loadDrawVideoAd", "no implementation", placeId, proxyAdId);
        if (adConfig.moveToNext()) {
            AdManager.getInstance().fetchAd(context, adConfig, dAdRenderCallback);
        } else if (dAdRenderCallback != null) {
            dAdRenderCallback.onAdRendered(
                    new AdErrorInfo(1, String.valueOf(-9995),
                            "method no implementation"), buildResultInfo(adConfig));
        }
    }

    /**
     * Starts the GDT SDK with the application from AppManager and the given app id, and returns
     * the SDK's own success flag. It runs on each load call that reaches it.
     */
    private boolean initSdk(String appId) {
        Logger.d("ToSdk", TAG20, "initSDK", "appId = ", appId);
        return GDTADManager.getInstance().initWith(AppManager.getApplication(), appId);
    }

    /**
     * Private, so the holder below is the only creator. Naming GDTAD.class makes that SDK class
     * load as soon as the singleton is built.
     */
    private GdtAdLoader() {
        Logger.d("ToSdk", TAG20, "GDTAdLoader", GDTAD.class.getCanonicalName());
    }

    /**
     * The JVM creates INSTANCE when getInstance first initializes this holder class, and class
     * initialization runs only once.
     */
    static final class GdtAdLoaderHolder {

        static final GdtAdLoader INSTANCE = new GdtAdLoader();
    }

    public static GdtAdLoader getInstance() {
        return GdtAdLoaderHolder.INSTANCE;
    }

    /**
     * proxyUrl is passed to createEventBuilder as eventChannel, so it ends up in the app key
     * field, not in setProxyUrl.
     */
    public void reportEvent(String proxyUrl, String region, AdSceneConfig adConfig) {
        AdConfig configInfo = createEventBuilder(proxyUrl, region, adConfig).build();
        sendEvent(configInfo);
    }

    /**
     * Uses the fixed channel "9000000040". The SDK error code, when there is one, is stored as a
     * string in the proxy URL field; a null error sends the event without a code.
     */
    public void reportError(String region, AdSceneConfig adConfig, AdError error) {
        AdConfig.Builder builder = createEventBuilder("9000000040", region, adConfig);
        if (error != null) {
            builder.setProxyUrl(String.valueOf(error.getErrorCode()));
        }
        AdConfig configInfo = builder.build();
        sendEvent(configInfo);
    }

    /**
     * Uses the fixed channel "9000000039" and carries duration unchanged in the network timeout
     * field.
     */
    public void reportDuration(String region, AdSceneConfig adConfig, long duration) {
        AdConfig.Builder builder = createEventBuilder("9000000039", region, adConfig)
                .setNetworkTimeout(duration);
        AdConfig configInfo = builder.build();
        sendEvent(configInfo);
    }

    /**
     * The report passed with the GdtAdLoader callbacks, and with the loaders' callbacks through
     * GdtBaseAdLoader.createResultInfo. adSource uses the same "8" marker, and mAdConfig is read
     * at once, so it must not be null.
     */
    public AdInfoReport buildResultInfo(@NonNull AdSceneConfig mAdConfig) {
        return new AdInfoReport.AdInfoReportBuilder()
                .adSource("8")
                .adTraceId(mAdConfig.getRequestId())
                .platformAdId(mAdConfig.getEffectiveId())
                .adPosId(mAdConfig.getAdUnitId())
                .platformName(mAdConfig.getDescription())
                .adSourceAdId(mAdConfig.getPlacementId())
                .entrance(mAdConfig.getAdSource())
                .build();
    }
}
