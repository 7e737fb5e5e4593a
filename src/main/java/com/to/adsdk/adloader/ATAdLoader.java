/*
 * Routes each ad format request for the AnyThink network (ATSDK) to a new per-format loader object
 * and builds the log and event records for these requests. One instance is shared through
 * getInstance. Each load call creates a fresh loader and calls its loadAd, so this class keeps no
 * per-request state. Draw video has no loader here: the config either goes back to
 * AdManager.fetchAd after moveToNext or the caller gets a not-implemented error. buildLogParams
 * and buildEventParams copy the same config fields first, then let ad info from a finished load
 * replace the placement id and add network and eCPM data; the report methods send the event builds
 * through sendEvent.
 */
package com.to.adsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.anythink.ATBannerAdLoader;
import com.to.adsdk.adloader.anythink.ATInterstitialAdLoader;
import com.to.adsdk.adloader.anythink.AtNativeAdLoader;
import com.to.adsdk.adloader.anythink.AtRewardVideoAdLoader;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.callback.AdRenderCallback;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.splash.AtSplashAdWrapper;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

import org.json.JSONException;
import org.json.JSONObject;

public class ATAdLoader extends BaseAdLoader {

    public static final String TAG = "ATAdLoader";

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE once, when getInstance first
     * touches this class, so the constructor's version log also runs just once.
     */
    static final class SingletonHolder {

        static final ATAdLoader INSTANCE = new ATAdLoader();
    }

    public static ATAdLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Creates a fresh AtRewardVideoAdLoader for this request and starts it; every result,
     * including errors, reaches adLoadCallback from that loader rather than from here.
     */
    @Override
    public void loadInterstitialAd(Context context, AdSceneConfig adSceneConfig,
            AdLoadCallback adLoadCallback) {
        new AtRewardVideoAdLoader(context, adSceneConfig, adLoadCallback).loadAd();
    }

    /**
     * One new ATBannerAdLoader per call, so concurrent requests share no loader state.
     */
    @Override
    public void loadBannerAd(Context context, AdSceneConfig adSceneConfig,
            AdLoadCallback adLoadCallback) {
        new ATBannerAdLoader(context, adSceneConfig, adLoadCallback).loadAd();
    }

    // Loads a splash ad
    @Override
    public void showFeedAd(Activity activity, AdSceneConfig adSceneConfig, ViewGroup viewGroup,
            AdStateCallback adLoadCallback) {
        // A null config returns quietly, so adLoadCallback is not called at all in that case.
        if (adSceneConfig == null) {
            return;
        }
        // The splash wrapper receives the container view and does its own loading and rendering;
        // this method only starts it.
        new AtSplashAdWrapper(activity, adSceneConfig, viewGroup, adLoadCallback).loadAd();
    }

    /**
     * adSceneConfig must be non-null: there is no null check, and its getters are the first calls
     * made.
     */
    @Override
    public void loadDrawVideoAd(Context context, AdSceneConfig adSceneConfig,
            AdRenderCallback adLoadCallback) {
        final String requestId = adSceneConfig.getRequestId();
        final String positionId = adSceneConfig.getEffectiveId();
        final String transaction = adSceneConfig.getDescription();
        final String userId = adSceneConfig.getAdUnitId();
        Logger.d("ToSdk", TAG, "loadDrawVideoAd", "no implementation", transaction, positionId);
        // moveToNext advances the config to its next ad source. When one exists, the same config
        // goes back to AdManager.fetchAd so another network can serve the draw video. Otherwise
        // the callback gets the not-implemented code as a string, "-9995".
        if (adSceneConfig.moveToNext()) {
            AdManager.getInstance().fetchAd(context, adSceneConfig, adLoadCallback);
        }else if (adLoadCallback != null) {
            adLoadCallback.onAdRendered(
                    new AdErrorInfo(1,
                            String.valueOf(METHOD_NOT_IMPLEMENTED_CODE),
                            METHOD_NOT_IMPLEMENTED_MSG),
                    buildLogParams(adSceneConfig, null));
        }
    }

    @Override
    public void loadNativeAd(Context context, AdSceneConfig adSceneConfig,
            AdLoadCallback adLoadCallback) {
        new AtNativeAdLoader(context, adSceneConfig, adLoadCallback).loadAd();
    }

    /**
     * Feed requests are served by ATInterstitialAdLoader, one instance per call.
     */
    @Override
    public void loadFeedAd(Context context, AdSceneConfig adSceneConfig,
            AdLoadCallback adLoadCallback) {
        new ATInterstitialAdLoader(context, adSceneConfig, adLoadCallback).loadAd();
    }

    /**
     * Private, so getInstance is the only way in; logs the AnyThink SDK version name once, when
     * the singleton is created.
     */
    private ATAdLoader() {
        Logger.d("ToSdk", TAG, "ATAdLoader", ATSDK.getSDKVersionName());
    }

    /**
     * Builds the report passed with callback results. Fields come from the config first. When
     * adInfo is given after a load, it adds network firm, eCPM and the ATAdInfo itself, and it
     * replaces platformAdId. Example: config effective id "A" with adInfo network placement "B"
     * yields platformAdId "B"; with adInfo null it stays "A".
     */
    public AdInfoReport buildLogParams(@NonNull AdSceneConfig adSceneConfig, ATAdInfo adInfo) {
        AdInfoReport.AdInfoReportBuilder builder = new AdInfoReport.AdInfoReportBuilder()
                .adPlatform("2")
                .adTraceId(adSceneConfig.getRequestId())
                .platformAdId(adSceneConfig.getEffectiveId())
                .adPosId(adSceneConfig.getAdUnitId())
                .platformName(adSceneConfig.getDescription())
                .adSourceAdId(adSceneConfig.getPlacementId())
                .entrance(adSceneConfig.getAdSource());
        if (adInfo != null) {
            builder.adSource(String.valueOf(adInfo.getNetworkFirmId()))
                    .platformAdId(adInfo.getNetworkPlacementId())
                    .ecpm(adInfo.getEcpm())
                    .atAdInfo(adInfo);
            // Reward custom data is optional; only a non-empty string is parsed, and only its
            // adTraceId key is used, as callbackAdTraceId.
            String extras = adInfo.getRewardUserCustomData();
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject motivateJson =
                            new JSONObject(extras);
                    // optString yields an empty string when the key is missing, so JSON without
                    // adTraceId still sets callbackAdTraceId, to "".
                    builder.callbackAdTraceId(motivateJson.optString("adTraceId"));
                } catch (JSONException e) {
                    // Malformed JSON is only printed; the report is still built, just without
                    // callbackAdTraceId.
                    e.printStackTrace();
                }
            }
        }
        return builder.build();
    }

    /**
     * Sends one event with the given code; atAdInfo may be null, and then only config fields are
     * filled.
     */
    public void reportEvent(String eventCode, String platform, AdSceneConfig config,
            ATAdInfo atAdInfo) {
        sendEvent(buildEventParams(eventCode, platform, config, atAdInfo).build());
    }

    /**
     * Load failures use a fixed event code. The AnyThink error code is copied into the token field
     * only when adError is non-null, so a null error still sends the event.
     */
    public void reportLoadError(String platform, AdSceneConfig config, AdError adError) {
        AdConfig.Builder builder = buildEventParams("9000000040", platform,
                config, null);
        if (adError != null) {
            builder.setToken(adError.getCode());
        }
        sendEvent(builder.build());
    }

    /**
     * The duration is whatever the caller measured, stored in the event's networkTimeout field.
     */
    public void reportLoadDuration(String platform, AdSceneConfig config, long duration,
            ATAdInfo atAdInfo) {
        sendEvent(buildEventParams("9000000039", platform, config, atAdInfo)
                .setNetworkTimeout(duration).build());
    }

    /**
     * Returns the builder unbuilt so callers can add token or networkTimeout before build. The
     * fixed "2" in the url field matches the adPlatform value used in buildLogParams.
     */
    public AdConfig.Builder buildEventParams(String eventCode, String platform,
            AdSceneConfig config, ATAdInfo atAdInfo) {
        AdConfig.Builder builder = new AdConfig.Builder()
                .setAppKey(eventCode)
                .setUrl("2")
                .setRegion(platform);
        if (config != null) {
            builder.setAppId(config.getRequestId())
                    .setChannel(config.getEffectiveId())
                    .setCachePath(config.getDescription())
                    .setHost(config.getAdUnitId())
                    .setPlatform(config.getPlacementId())
                    .setPackageName(config.getAdSource());
        }
        // Ad info replaces the channel set from config with the network placement id. The int cast
        // truncates the eCPM, so 12.7 becomes 12.
        if (atAdInfo != null) {
            builder.setImei(String.valueOf(atAdInfo.getNetworkFirmId()))
                    .setChannel(atAdInfo.getNetworkPlacementId())
                    .setSdkType(atAdInfo.getEcpmLevel())
                    .setTimeout((int) atAdInfo.getEcpm());
        }
        return builder;
    }
}
