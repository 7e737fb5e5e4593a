/*
 * Wraps the SDK's interstitial ad for the framework. loadAd requests an ad for the configured
 * slot, keeps the first result and remembers the sound setting. show registers a listener that
 * forwards click, show and close events, then plays the ad once. After show, the stored ad
 * reference is cleared, so each successful load supports a single showing. Without a new load,
 * isAdReady becomes false and any later show call does nothing.
 */
package com.galnonix.network.ks.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.network.ks.KSUtil;

import java.util.List;
import java.util.Map;

public class KSInterstitialAd extends KSBaseInterstitialAd {

    /**
     * Non-null only between a successful load and the next show. isAdReady relies on nothing else,
     * unlike the full-screen variant's isAdEnable check.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Captured at load time because show gets no config and must build its play config from this.
     */
    private boolean soundEnabled;

    public KSInterstitialAd(TABaseInterstitialAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdReady() {
        return interstitialAd != null;
    }

    @Override
    public void loadAd(Context context, final AdSourceCfgInfo adSourceInfo, Map<String, Object> extraMap,
                       final NetworkAdLoadListener loadListener) {
        String adUnitId = adSourceInfo.getAdSlotId();
        soundEnabled = !adSourceInfo.isSilent();
        // No orientation is set on this scene, unlike the full-screen variant, so the SDK's
        // default applies.
        KsScene adScene = new KsScene.Builder(KSUtil.parseLong(adUnitId))
                .build();
        // Results arrive asynchronously. loadListener gets either an SDK error carrying the
        // network code, or AD_IS_EMPTY for a null or empty list, or onAdLoaded after the first ad
        // is stored.
        KsAdSDK.getLoadManager().loadInterstitialAd(adScene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onError(int code, String msg) {
                if (loadListener != null) {
                    loadListener.onAdLoadError(
                            TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,
                                    adSourceInfo.getSourceType(), String.valueOf(code), msg));
                }
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                if (list == null || list.isEmpty()) {
                    if (loadListener != null) {
                        loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY,
                                adSourceInfo.getSourceType(), "", "KsInterstitialAd list is empty"));
                    }
                    return;
                }
                // Only the first ad is kept. It must be stored before onAdLoaded fires, because a
                // caller may call show from inside that callback.
                interstitialAd = list.get(0);
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, final InterstitialEventCallback eventCallback) {
        if (isAdReady()) {
            // Set before showInterstitialAd so that the first show event is not missed. The
            // listener keeps its own reference to eventCallback, so events still arrive after the
            // field below is cleared.
            interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                @Override
                public void onAdClicked() {
                    if (eventCallback != null) {
                        eventCallback.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow() {
                    if (eventCallback != null) {
                        eventCallback.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onAdClosed() {
                    // Closing is reported from onAdClosed only. onPageDismiss is left empty, so
                    // the framework gets a single close event per showing.
                    if (eventCallback != null) {
                        eventCallback.onAdClosed(getTAAdInfo());
                    }
                }

                // Page dismissal, video play events and skips are not forwarded to the framework
                // callback.
                @Override
                public void onPageDismiss() {
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                }

                @Override
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayStart() {
                }

                @Override
                public void onSkippedAd() {
                }
            });
            KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(soundEnabled) //是否开启声音
                    .build();
            interstitialAd.showInterstitialAd(activity, ksVideoPlayConfig);
            // Clearing the reference makes isAdReady false, so a repeated show is a no-op until
            // loadAd succeeds again.
            interstitialAd = null;
        }
    }
}
