/*
 * Implements the AdLoader contract for the galnonix TA SDK through a lazily created singleton.
 * Most formats go straight to a format-specific loader or wrapper, and draw video is unsupported
 * and falls back to the next candidate through AdManager. The report helpers combine scene config
 * fields with optional TAAdInfo details and send them through the inherited sendEvent.
 */
package com.to.adsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.ta.TaBannerAdLoader;
import com.to.adsdk.adloader.ta.TaInterstitialAdLoader;
import com.to.adsdk.adloader.ta.TaNativeAdLoader;
import com.to.adsdk.adloader.ta.TaRewardVideoAdLoader;
import com.to.adsdk.callback.AdRenderCallback;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.splash.TaSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public class TaAdLoader extends BaseAdLoader {

    public static final String TAG11 = "TAAdLoader";

    /**
     * The holder idiom creates the singleton lazily and exactly once when getInstance is first
     * called.
     */
    static final class TaLoaderHolder {
        static final TaAdLoader instance = new TaAdLoader();
    }

    public static TaAdLoader getInstance() {
        return TaAdLoader.TaLoaderHolder.instance;
    }

    /**
     * All work, including callbacks, is left to TaNativeAdLoader.
     */
    @Override
    public void loadNativeAd(Context context, AdSceneConfig config, AdLoadCallback listener) {
        new TaNativeAdLoader(context, config, listener).loadAd();
    }

    /**
     * Fills the same config slots as the other loaders, except that the effective id goes into
     * version rather than channel, and the url slot carries a constant.
     */
    public AdConfig.Builder buildReport(String eventId, String region, AdSceneConfig config, TAAdInfo adInfo) {
        AdConfig.Builder builder = new AdConfig.Builder()
                .setAppKey(eventId)
                .setUrl("5")
                .setRegion(region);

        if (config != null) {
            builder
                    .setAppId(config.getRequestId())
                    .setVersion(config.getEffectiveId())
                    .setCachePath(config.getDescription())
                    .setHost(config.getAdUnitId())
                    .setPlatform(config.getPlacementId())
                    .setPackageName(config.getAdSource());
        }

        // When a TAAdInfo is present, its mapped source type, its slot id and its ecpm (narrowed
        // by an int cast) are added. Without it these slots stay unset.
        if (adInfo != null) {
            builder.setImei(mapSourceType(adInfo.getSourceType()))
                    .setChannel(adInfo.getAdSlotId())
                    .setTimeout((int) adInfo.getEcpm());
        }
        return builder;
    }

    /**
     * Maps three known source names to fixed codes. Any other value, including null, returns null,
     * because equals is called on the literal.
     */
    public String mapSourceType(String sourceType) {
        String result = null;
        if ("toutiao".equals(sourceType)) {
            result = "15";
        } else if ("gdt".equals(sourceType)) {
            result = "8";
        } else if ("kshou".equals(sourceType)) {
            result = "28";
        }
        return result;
    }

    /**
     * The config must not be null. If adInfo is given, the source is filled from the mapped type
     * and platformAdId is set a second time, to the ad slot id, and the ecpm is added.
     */
    public AdInfoReport buildAdInfo(AdSceneConfig config, TAAdInfo adInfo) {
        AdInfoReport.AdInfoReportBuilder builder = new AdInfoReport.AdInfoReportBuilder()
                .adPlatform("5")
                .adTraceId(config.getRequestId())
                .platformAdId(config.getEffectiveId())
                .adPosId(config.getAdUnitId())
                .platformName(config.getDescription())
                .adSourceAdId(config.getPlacementId())
                .entrance(config.getAdSource());
        if (adInfo != null) {
            builder.adSource(mapSourceType(adInfo.getSourceType()))
                    .platformAdId(adInfo.getAdSlotId())
                    .ecpm(adInfo.getEcpm());
        }
        return builder.build();
    }

    @Override
    public void loadFeedAd(Context context, AdSceneConfig config, AdLoadCallback listener) {
        new TaInterstitialAdLoader(context, config, listener).loadAd();
    }

    private TaAdLoader() {

    }

    public void reportRequest(String eventId, String region, AdSceneConfig config, TAAdInfo adInfo) {
        sendEvent(buildReport(eventId, region, config, adInfo).build());
    }

    /**
     * Error events carry no ad info. The placement error code goes into the token slot only when
     * an error object is supplied.
     */
    public void reportLoadError(String region, AdSceneConfig config, TAAdError taAdError) {
        AdConfig.Builder builder = buildReport("9000000040", region, config, null);
        if (taAdError != null) {
            builder.setToken(taAdError.getAdPlacementErrorCode());
        }
        sendEvent(builder.build());
    }

    public void reportLoadSuccess(String region, AdSceneConfig config, long networkTimeout, TAAdInfo adInfo) {
        sendEvent(buildReport("9000000039", region, config, adInfo).setNetworkTimeout(networkTimeout).build());
    }

    @Override
    public void showFeedAd(Activity activity, AdSceneConfig config, ViewGroup viewGroup, AdStateCallback listener) {
        new TaSplashAdWrapper(activity, config, viewGroup, listener).loadAd();
    }

    @Override
    public void loadInterstitialAd(Context context, AdSceneConfig config, AdLoadCallback listener) {
        new TaRewardVideoAdLoader(context, config, listener).loadAd();
    }

    /**
     * Draw video is not supported here. The config is passed to AdManager.fetchAd when moveToNext
     * returns true, and otherwise the listener gets -9995 with a report that has no ad info.
     */
    @Override
    public void loadDrawVideoAd(Context context, AdSceneConfig config, AdRenderCallback listener) {
        final String requestId = config.getRequestId();
        final String adSource = config.getEffectiveId();
        final String region = config.getDescription();
        final String adUnitId = config.getAdUnitId();
        Logger.d("ToSdk", TAG11, "loadDrawVideoAd", "no implementation", region, adSource);
        //不支持，跳过，加载下一个
        if (config.moveToNext()) {
            AdManager.getInstance().fetchAd(context, config, listener);
        } else {
            if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1, String.valueOf(-9995), "method no implementation"), buildAdInfo(config, null));
            }
        }
    }

    @Override
    public void loadBannerAd(Context context, AdSceneConfig config, AdLoadCallback listener) {
        new TaBannerAdLoader(context, config, listener).loadAd();
    }
}
