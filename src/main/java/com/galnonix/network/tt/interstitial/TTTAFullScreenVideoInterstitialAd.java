/*
 * Loads one full-screen video ad from the TT SDK sized to the whole display, and later shows it
 * with its display events forwarded to an InterstitialEventCallback. loadAd stores the ad
 * delivered by the SDK's load callback in fullScreenVideoAd, which is the only state and what
 * isAdReady checks. show needs a prior successful load and consumes the ad, so each loaded ad can
 * be shown once. Load outcomes go to the NetworkAdLoadListener and display events go to the
 * callback passed to show.
 */
package com.galnonix.network.tt.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.network.tt.TTTAInterstitialAdAdapter;
import com.galnonix.network.tt.TTUtil;

import java.util.Map;

/**
 * tt fullscreen video interstitial ad
 */
public class TTTAFullScreenVideoInterstitialAd extends TTTABaseInterstitialAd {

    /**
     * Set asynchronously by onFullScreenVideoAdLoad and cleared by show; non-null means a loaded
     * ad is waiting to be shown.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    public TTTAFullScreenVideoInterstitialAd(TTTAInterstitialAdAdapter ad) {
        super(ad);
    }

    @Override
    public boolean isAdReady() {
        return fullScreenVideoAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> params, final NetworkAdLoadListener loadListener) {

        final String slotId = adSourceCfgInfo.getAdSlotId();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The requested size is the full display in pixels, for example 1080 by 2340, and it
        // passes through TTUtil.px2dp before reaching the slot; params is not read at all here.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int expressWidth = dm.widthPixels;
        int expressHeight = dm.heightPixels;

        ttAdNative.loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setOrientation(1) //required vertical setting
                .setExpressViewAcceptedSize(TTUtil.px2dp(context, expressWidth), TTUtil.px2dp(context, expressHeight))
                .build(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // With a null listener, load errors are dropped silently; the SDK's numeric code
                // is turned into text and wrapped under the generic network-SDK error constant
                // with this source's type.
                if (loadListener != null) {
                    loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(), String.valueOf(code), message));
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                // Qualified with the outer class because the callback parameter has the same name
                // and would otherwise shadow the field.
                TTTAFullScreenVideoInterstitialAd.this.fullScreenVideoAd = fullScreenVideoAd;
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }

            // Cache notifications are ignored, so readiness is reported as soon as the ad object
            // arrives rather than when its video is cached.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    @Override
    public void show(Activity activity, final InterstitialEventCallback callback) {
        // Without a loaded ad the call does nothing and the callback receives no event.
        if (isAdReady()) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (callback != null) {
                        callback.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (callback != null) {
                        callback.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdClose() {
                    if (callback != null) {
                        callback.onAdClosed(getTAAdInfo());
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (callback != null) {
                        callback.onVideoPlayEnd(getTAAdInfo());
                    }
                }

                // Skipping the video produces no callback event.
                @Override
                public void onSkippedVideo() {
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity);
            // Clearing the field right after the show call makes isAdReady false, so a second show
            // needs a new loadAd; the interaction listener was attached to the ad object before
            // the reference is dropped.
            fullScreenVideoAd = null;
        }
    }
}
