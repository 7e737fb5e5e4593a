/*
 * Serves ad requests for the TTAdSdk network and starts the SDK lazily on the first load that
 * needs it. Each format method checks the config and the SDK first. It then either starts a
 * per-format loader object or, for splash and draw video, calls TTAdNative directly and answers
 * through listener callbacks. On an SDK error those listeners call moveToNext and, when another
 * source remains, hand the same config back to AdManager; otherwise the caller's callback gets an
 * error. Load start, errors and load duration go out as events through the inherited sendEvent,
 * and buildLogParams builds the record passed with callback results.
 */
package com.to.adsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.tt.FeedAdLoader;
import com.to.adsdk.adloader.tt.InterstitialExpressAdLoader;
import com.to.adsdk.adloader.tt.InterstitialFullScreenAdLoader;
import com.to.adsdk.adloader.tt.NativeExpressAdLoader;
import com.to.adsdk.adloader.tt.RewardVideoAdLoader;
import com.to.adsdk.callback.AdRenderCallback;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.wrapper.draw.TTDrawAdWrap;
import com.to.adsdk.splash.TtSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.AdConfig;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.loader.AdLoadDispatcher;
import app.manager.AppManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader for the TTAdSdk network, shared as one instance through getInstance. Every load method
 * that checks isSdkReady reports an error to its callback when the SDK cannot be initialized.
 */
public class TTAdLoader extends BaseAdLoader {

    public static final String TAG = "TTAdLoader";

    /**
     * Same holder pattern: INSTANCE, and with it the constructor's SDK calls, is created on the
     * first getInstance.
     */
    static final class SingletonHolder {

        static final TTAdLoader INSTANCE = new TTAdLoader();
    }

    public static TTAdLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Returns false without touching the SDK when either value is empty. Otherwise it builds the
     * TTAdConfig and calls TTAdSdk.init with the application from AppManager, returning true once
     * init has been called, not once it is known to have succeeded.
     */
    private boolean initTTAdSdk(String appId, String appName) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            return false;
        }
        Logger.d("ToSdk", TAG, "initTTAdSdk start", appId, appName);
        // Debug output follows Logger.isEnabled, so SDK logging turns on and off with this
        // library's own logging.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //默认使用SurfaceView播放视频广告,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(Logger.isEnabled())
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
        TTAdSdk.init(AppManager.getApplication(), config);
        Logger.d("ToSdk", TAG, "initTTAdSdk end");
        return true;
    }

    /**
     * Reuses an SDK that reports init success; otherwise it tries to initialize it with the next
     * source's platform type as app id and its placement id as app name. The check reruns on every
     * load, so while isInitSuccess stays false, init is called again on each request.
     */
    private boolean isSdkReady(String platformType, String placementId) {
        boolean sdkReady = TTAdSdk.isInitSuccess();
        if (!sdkReady) {
            //未初始化
            sdkReady = initTTAdSdk(platformType, placementId);
        }
        return sdkReady;
    }

    @Override
    public void loadInterstitialAd(Context context, AdSceneConfig adSceneConfig,
            AdLoadCallback adLoadCallback) {
        if (adSceneConfig == null) {
            return;
        }
        boolean sdkReady = isSdkReady(adSceneConfig.getNextPlatformType(),
                adSceneConfig.getNextPlacementId());
        // When init cannot even start, the callback gets code "-9998", the same value as
        // ERROR_CODE_UNKNOWN, with the log record, and no loader is created; there is no fallback
        // to another source here.
        if (!sdkReady) {
            Logger.d("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1, String.valueOf(-9998), "穿山甲SDK未初始化"), buildLogParams(adSceneConfig));
            }
            return;
        }
        // Interstitial requests are served by RewardVideoAdLoader, one instance per call.
        new RewardVideoAdLoader(context, adSceneConfig, adLoadCallback).loadAd();
    }

    // Loads a splash ad
    @Override
    public void showFeedAd(@NonNull Activity activity, @NonNull AdSceneConfig adSceneConfig,
            ViewGroup viewGroup, AdStateCallback adLoadCallback) {
        // A null config returns without calling adLoadCallback.
        if (adSceneConfig == null) {
            return;
        }
        // Same readiness gate as the other formats, but failure reaches the AdStateCallback
        // through onAdRendered.
        boolean sdkReady = isSdkReady(adSceneConfig.getNextPlatformType(),
                adSceneConfig.getNextPlacementId());
        if (!sdkReady) {
            Logger.d("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdRendered(new AdErrorInfo(1, String.valueOf(-9998), "穿山甲SDK未初始化"), buildLogParams(adSceneConfig));
            }
            return;
        }
        final String codeId = adSceneConfig.getEffectiveId();
        final String positionId = adSceneConfig.getAdUnitId();
        final String requestId = adSceneConfig.getRequestId();
        // The ad native object is created from the activity passed in. The slot uses the config's
        // effective id as code id and asks for deep link support.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).
                setImageAcceptedSize(adSceneConfig.getRetryCount(), adSceneConfig.getPriority()).build();
        Logger.i("ToSdk", TAG, "开始加载 开屏广告", codeId);
        // Before the request is sent, the callback's onAdError overload that takes only the log
        // record is called. The failures below use onAdRendered with an AdErrorInfo instead.
        if (adLoadCallback != null) {
            adLoadCallback.onAdError(buildLogParams(adSceneConfig));
        }
        // Start time is taken just before loadSplashAd; onSplashAdLoad subtracts it, so a load
        // finishing 1200 ms later reports 1200.
        final long startLoadTime = System.currentTimeMillis();
        // The listener captures activity, viewGroup, config and callback, so a fallback can rerun
        // the whole show with the same container. The trailing 5000 is the load timeout given to
        // the SDK, in milliseconds.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG, "loadSplashAd onAdError", code, message, codeId);
                // The failure event carries the SDK's code in proxyUrl, with "10" as the platform
                // value used for every splash event here.
                reportLoadError("10", adSceneConfig, code);
                // If the config has another source, the show is handed to AdManager.showBannerAd
                // with the same activity, container and callback, and no error reaches the caller
                // yet. Only the last source's failure is reported, as type 3 with the SDK's code
                // and message.
                if(adSceneConfig.moveToNext()){
                    AdManager.getInstance().showBannerAd(activity, adSceneConfig, viewGroup, adLoadCallback);
                }else if (adLoadCallback != null) {
                    adLoadCallback
                            .onAdRendered(new AdErrorInfo(3, Integer
                                    .toString(code), message), buildLogParams(adSceneConfig));
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.i("ToSdk", TAG, "loadSplashAd onSplashAdLoad");
                if (adLoadCallback != null) {
                    // The wrapper is made only when a callback exists. It is registered with
                    // AdLoadDispatcher under its slot id before the caller hears of it through
                    // onAdLoaded.
                    final TtSplashAdWrapper wrapper = new TtSplashAdWrapper(
                            adSceneConfig, ad, adLoadCallback);
                    AdLoadDispatcher.getInstance()
                            .loadAdN(wrapper.getSlotId(), buildLogParams(adSceneConfig),
                                    wrapper);
                    adLoadCallback.onAdLoaded(wrapper, buildLogParams(adSceneConfig));
                }
                // Duration is reported whether or not a callback exists.
                reportLoadDuration("10", adSceneConfig,
                        System.currentTimeMillis() - startLoadTime);
            }

            @MainThread
            @Override
            public void onTimeout() {
                // A timeout ends the request at once: the caller gets AD_TIMEOUT_CODE as "-9999"
                // and, unlike onError, moveToNext is not tried.
                Logger.e("ToSdk", TAG, "loadSplashAd onTimeout");
                if (adLoadCallback != null) {
                    adLoadCallback
                            .onAdRendered(new AdErrorInfo(1,
                                            Integer.toString(AD_TIMEOUT_CODE),
                                            AD_TIMEOUT_MSG),
                                    buildLogParams(adSceneConfig));
                }
                reportLoadError("10", adSceneConfig, AD_TIMEOUT_CODE);
            }
        }, 5000);
        // The start event is sent on the calling thread right after the request is issued, with
        // the same "10" platform value.
        reportEvent("9000000038", "10", adSceneConfig);
    }

    /**
     * adSceneConfig must be non-null, since there is no null check. No TT banner is loaded: the
     * config moves to its next source and goes back through AdManager.showAd, or, when none is
     * left, the callback gets "-9995" with METHOD_NOT_IMPLEMENTED_MSG.
     */
    @Override
    public void loadBannerAd(Context context, AdSceneConfig adSceneConfig,
            AdLoadCallback adLoadCallback) {
        final String requestId = adSceneConfig.getRequestId();
        final String positionId = adSceneConfig.getEffectiveId();
        final String transaction = adSceneConfig.getDescription();
        final String userId = adSceneConfig.getAdUnitId();
        Logger.d("ToSdk", TAG, "loadBannerAd", "no implementation", transaction, positionId);
        if (adSceneConfig.moveToNext()) {
            AdManager.getInstance().showAd(context, adSceneConfig, adLoadCallback);
        }else if (adLoadCallback != null) {
            adLoadCallback.onAdError(
                    new AdErrorInfo(1,
                            String.valueOf(METHOD_NOT_IMPLEMENTED_CODE),
                            METHOD_NOT_IMPLEMENTED_MSG),
                    buildLogParams(adSceneConfig));
        }
    }

    @Override
    public void loadDrawVideoAd(Context context, AdSceneConfig adSceneConfig,
            AdRenderCallback adLoadCallback) {
        if (adSceneConfig == null) {
            return;
        }
        boolean sdkReady = isSdkReady(adSceneConfig.getNextPlatformType(),
                adSceneConfig.getNextPlacementId());
        if (!sdkReady) {
            Logger.d("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdRendered(new AdErrorInfo(1, String.valueOf(-9998), "穿山甲SDK未初始化"), buildLogParams(adSceneConfig));
            }
            return;
        }
        final String codeId = adSceneConfig.getEffectiveId();
        final String positionId = adSceneConfig.getAdUnitId();
        final String requestId = adSceneConfig.getRequestId();
        // The express view is sized to the full screen in dp, converted from the pixel sizes in
        // ScreenUtils, and one ad is requested.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.screenWidth),
                        ScreenUtils.pxToDp(ScreenUtils.screenHeight))
                .setImageAcceptedSize(640, 320)
                .setAdCount(1).build();
        TTAdNative ttAdNative = null;

        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Start time for the duration event reported once an ad arrives.
        final long startLoadTime = System.currentTimeMillis();
        ttAdNative
                .loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger
                                .e("ToSdk", TAG, "loadDrawVideoAd onAdError", code, message, codeId);
                        // Draw video events use platform "15". The fallback goes through
                        // AdManager.fetchAd with the same config and callback.
                        reportLoadError("15", adSceneConfig, code);
                        if(adSceneConfig.moveToNext()){
                            AdManager.getInstance().fetchAd(context, adSceneConfig, adLoadCallback);
                        }else if (adLoadCallback != null) {
                            adLoadCallback.onAdRendered(
                                    new AdErrorInfo(3, Integer
                                            .toString(code), message),
                                    buildLogParams(adSceneConfig));
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // Only the first ad of the list is used; a null or empty list is handled
                        // the same as a null first element.
                        TTNativeExpressAd ad = null;
                        if (list != null && !list.isEmpty()) {
                            ad = list.get(0);
                        }
                        // An empty result is reported as AD_EMPTY_CODE, "-9996", without trying
                        // the next source and without a duration event.
                        if (ad == null) {
                            if (adLoadCallback != null) {
                                adLoadCallback.onAdRendered(new AdErrorInfo(
                                                1, Integer.toString(
                                        AD_EMPTY_CODE), AD_EMPTY_MSG),
                                        buildLogParams(adSceneConfig));
                            }
                            return;
                        }
                        reportLoadDuration("15", adSceneConfig,
                                System.currentTimeMillis() - startLoadTime);
                        if (adLoadCallback != null) {
                            // Success is delivered through the one-argument onAdLoaded, with the
                            // config kept inside the TTDrawAdWrap instead of a separate log
                            // record.
                            adLoadCallback.onAdLoaded(new TTDrawAdWrap(ad, adSceneConfig));
                        }
                    }
                });
        // Start event for draw video, sent after the request is issued.
        reportEvent("9000000038", "15", adSceneConfig);
    }

    @Override
    public void loadNativeAd(Context context, AdSceneConfig adSceneConfig,
            AdLoadCallback adLoadCallback) {
        if (adSceneConfig == null) {
            return;
        }
        boolean sdkReady = isSdkReady(adSceneConfig.getNextPlatformType(),
                adSceneConfig.getNextPlacementId());
        if (!sdkReady) {
            Logger.d("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1, String.valueOf(-9998), "穿山甲SDK未初始化"), buildLogParams(adSceneConfig));
            }
            return;
        }
        boolean isExpressAd = false;
        // The next source's ad unit id is read as a JSON object of options, and only "isExpressAd"
        // equal to 1 selects the express loader. Example: {"isExpressAd":1} picks
        // NativeExpressAdLoader, while {} or text that is not JSON falls to FeedAdLoader.
        String unitId = adSceneConfig.getNextAdUnitId();
        if (!TextUtils.isEmpty(unitId)) {
            try {
                JSONObject extraJson = new JSONObject(unitId);
                // optInt returns 0 for a missing key, so a missing flag means the feed loader.
                isExpressAd = extraJson.optInt("isExpressAd") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isExpressAd) {
            new NativeExpressAdLoader(context, adSceneConfig, adLoadCallback).loadAd();
        } else {
            new FeedAdLoader(context, adSceneConfig, adLoadCallback).loadAd();
        }
    }

    @Override
    public void loadFeedAd(Context context, AdSceneConfig adSceneConfig,
            AdLoadCallback adLoadCallback) {
        if (adSceneConfig == null) {
            return;
        }
        boolean sdkReady = isSdkReady(adSceneConfig.getNextPlatformType(),
                adSceneConfig.getNextPlacementId());
        if (!sdkReady) {
            Logger.d("ToSdk", TAG, "穿山甲SDK未初始化!!!");
            if (adLoadCallback != null) {
                adLoadCallback.onAdError(new AdErrorInfo(1, String.valueOf(-9998), "穿山甲SDK未初始化"), buildLogParams(adSceneConfig));
            }
            return;
        }
        // Same JSON options string as in loadNativeAd, read for "isFullScreenVideo": 1 selects
        // InterstitialFullScreenAdLoader, and any other value, a missing key or unparsable text
        // selects InterstitialExpressAdLoader.
        boolean isFullScreen = false;
        String unitId = adSceneConfig.getNextAdUnitId();
        // Stays null when the string is empty or parsing fails, which leaves isFullScreen false.
        JSONObject extraJson = null;
        if (!TextUtils.isEmpty(unitId)) {
            try {
                extraJson = new JSONObject(unitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(extraJson != null){
            isFullScreen = extraJson.optInt("isFullScreenVideo") == 1;
        }
        if (isFullScreen) {
            new InterstitialFullScreenAdLoader(context, adSceneConfig, adLoadCallback).loadAd();
        } else {
            new InterstitialExpressAdLoader(context, adSceneConfig, adLoadCallback).loadAd();
        }
    }

    /**
     * Private, so only the holder constructs it; logs the SDK version from TTAdSdk.getAdManager
     * when the singleton is first created.
     */
    private TTAdLoader() {
        Logger.d("ToSdk", TAG, "TTAdLoader", TTAdSdk.getAdManager().getSDKVersion());
    }

    /**
     * Static, so listeners can build the record from the config alone. Unlike the AnyThink version
     * it takes no loaded-ad info and always sets adSource "15".
     */
    public static AdInfoReport buildLogParams(@NonNull AdSceneConfig adSceneConfig) {
        return new AdInfoReport.AdInfoReportBuilder()
                .adSource("15")
                .adTraceId(adSceneConfig.getRequestId())
                .platformAdId(adSceneConfig.getEffectiveId())
                .adPosId(adSceneConfig.getAdUnitId())
                .platformName(adSceneConfig.getDescription())
                .adSourceAdId(adSceneConfig.getPlacementId())
                .entrance(adSceneConfig.getAdSource())
                .build();
    }

    /**
     * Splash and draw video pass their own platform value, "10" or "15", which is stored in the
     * region field.
     */
    public void reportEvent(String eventCode, String platform, AdSceneConfig config) {
        sendEvent(buildEventParams(eventCode, platform, config).build());
    }

    /**
     * The SDK or timeout code goes into proxyUrl as a string, so a timeout's -9999 becomes
     * "-9999".
     */
    public void reportLoadError(String platform, AdSceneConfig config, int code) {
        AdConfig.Builder builder = buildEventParams("9000000040",
                platform, config);
        builder.setProxyUrl(String.valueOf(code));
        sendEvent(builder.build());
    }

    /**
     * The duration is stored in networkTimeout; callers pass elapsed milliseconds from
     * System.currentTimeMillis.
     */
    public void reportLoadDuration(String platform, AdSceneConfig config, long duration) {
        sendEvent(buildEventParams("9000000039", platform, config)
                .setNetworkTimeout(duration).build());

    }

    /**
     * Returns the builder unbuilt so callers can add proxyUrl or networkTimeout. Each event from
     * this class carries imei "15", while the platform argument varies.
     */
    public AdConfig.Builder buildEventParams(String eventCode, String platform,
            AdSceneConfig config) {
        AdConfig.Builder builder = new AdConfig.Builder()
                .setAppKey(eventCode)
                .setRegion(platform)
                .setImei("15");
        // A null config yields an event with only the event code, the platform and the fixed imei.
        if (config != null) {
            builder.setAppId(config.getRequestId())
                    .setChannel(config.getEffectiveId())
                    .setCachePath(config.getDescription())
                    .setHost(config.getAdUnitId())
                    .setPlatform(config.getPlacementId())
                    .setPackageName(config.getAdSource());
        }
        return builder;
    }
}
