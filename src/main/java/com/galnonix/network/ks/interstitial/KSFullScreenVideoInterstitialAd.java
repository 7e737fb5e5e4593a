/*
 * Wraps the SDK's full-screen video ad as an interstitial for the framework: loadAd requests one
 * ad for the configured slot, and show plays it. loadAd keeps three things in fields for show to
 * use later: the first returned ad, whether sound is on, and the orientation. show attaches a
 * listener before playback starts, so events from this showing reach the framework's
 * InterstitialEventCallback. Calling show before a successful load, or after the SDK disables the
 * ad, does nothing and fires no callback.
 */
package com.galnonix.network.ks.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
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

public class KSFullScreenVideoInterstitialAd extends KSBaseInterstitialAd {

    /**
     * Set only by a non-empty load result. It is not cleared after showing, so readiness after a
     * show depends on the SDK's isAdEnable.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private boolean soundEnabled;
    /**
     * Holds the scene orientation, not the framework's code. It starts at 0 and is changed only by
     * loadAd.
     */
    private int screenOrientation = 0;

    public KSFullScreenVideoInterstitialAd(TABaseInterstitialAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdReady() {
        // Also asks the SDK whether the loaded ad is still enabled, so a stale ad is not reported
        // as ready just because the reference is set.
        return fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable();
    }

    @Override
    public void loadAd(Context context, final AdSourceCfgInfo adSourceInfo, Map<String, Object> extraMap,
                       final NetworkAdLoadListener loadListener) {
        String adUnitId = adSourceInfo.getAdSlotId();
        // Stored so that show, which is called later without the config, can build its play
        // config.
        soundEnabled = !adSourceInfo.isSilent();
        // Map the configured orientation to the scene's orientation value
        if(adSourceInfo.getOrientation() == 2){
            screenOrientation = 1;
        }else if(adSourceInfo.getOrientation() == 1){
            screenOrientation = 2;
        }
        KsScene adScene = new KsScene.Builder(KSUtil.parseLong(adUnitId))
                .screenOrientation(screenOrientation)
                .build();
        // The result arrives asynchronously through this listener. Exactly one of onError or
        // onFullScreenVideoAdLoad reaches loadListener, and each path checks it for null first.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(adScene, new KsLoadManager.FullScreenVideoAdListener() {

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
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // A null or empty list is reported as AD_IS_EMPTY with an empty network code, so
                // callers can tell it apart from an SDK error.
                if (list == null || list.isEmpty()) {
                    if (loadListener != null) {
                        loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY,
                                adSourceInfo.getSourceType(), "", "KsFullScreenVideoAd list is empty"));
                    }
                    return;
                }
                // Only the first ad is kept, even if the SDK returns more than one.
                fullScreenVideoAd = list.get(0);
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, final InterstitialEventCallback eventCallback) {
        if (isAdReady()) {

            // The listener is registered before showFullScreenVideoAd so that the start of
            // playback is caught. Registering it afterwards could miss the show event.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener(){

                @Override
                public void onAdClicked() {
                    if (eventCallback != null) {
                        eventCallback.onAdClick(getTAAdInfo());
                    }
                }
                @Override
                public void onPageDismiss() {
                    if (eventCallback != null) {
                        eventCallback.onAdClosed(getTAAdInfo());
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {

                }

                @Override
                public void onVideoPlayEnd() {
                    if (eventCallback != null) {
                        eventCallback.onVideoPlayEnd(getTAAdInfo());
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // The start of video playback is what the framework counts as the ad being
                    // shown.
                    if (eventCallback != null) {
                        eventCallback.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(soundEnabled) //是否开启声音
                    .showLandscape(this.screenOrientation == 2)//显示横竖屏
                    .build();
            fullScreenVideoAd.showFullScreenVideoAd(activity, ksVideoPlayConfig);
        }
    }
}
