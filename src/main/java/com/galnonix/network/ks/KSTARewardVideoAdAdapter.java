/*
 * Loads and shows a KS reward video. Load time stores the first returned ad along with the sound
 * and orientation settings, and show time uses them. Load results reach the framework through
 * onAdLoaded or onAdLoadError. Before playing, show installs an interaction listener that maps KS
 * playback events onto the framework's reward callback.
 */
package com.galnonix.network.ks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.rewardvideo.TABaseRewardVideoAdAdapter;
import com.galnonix.callback.ad.rewardvideo.RewardVideoEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.List;
import java.util.Map;

public class KSTARewardVideoAdAdapter extends TABaseRewardVideoAdAdapter {

    /**
     * Holds the first ad from the latest successful load. isAdReady also needs the SDK to report
     * it enabled.
     */
    private KsRewardVideoAd rewardVideoAd;
    /**
     * Taken at load from the config's silent flag and applied at show.
     */
    private boolean soundEnabled;
    /**
     * KS orientation value given to the scene; show treats 2 as landscape. Loads do not reset it.
     */
    private int screenOrientation = 0;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo csjInitInfo, @NonNull NetworkSDKInitCallback initCallback) {
        KSTAInitManager.getInstance().initSDK(context, csjInitInfo, initCallback);
    }

    @Override
    public boolean isAdReady() {
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo ad, Map<String, Object> localExtra) {
        String codeId = ad.getAdSlotId();
        soundEnabled = !ad.isSilent();
        // Map the configured orientation to the KS scene orientation value
        if (ad.getOrientation() == 2) {
            // Config orientation 2 becomes 1 and config 1 becomes 2. Any other value keeps the
            // previous field value, which is 0 on a new adapter.
            screenOrientation = 1;
        } else if (ad.getOrientation() == 1) {
            screenOrientation = 2;
        }
        // The string slot id goes through KSUtil.parseLong because the scene builder takes a
        // numeric id.
        KsScene scene = new KsScene.Builder(KSUtil.parseLong(codeId))
                .screenOrientation(screenOrientation)
                .build();
        //加载资源
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK's code and message pass through as strings in the framework error.
                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, ad.getSourceType(), String.valueOf(code), msg));
            }

            // The request count is ignored; the outcome comes only from onRewardVideoAdLoad or
            // onError.
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // A null or empty list is reported as AD_IS_EMPTY rather than as a successful load.
                if (list == null || list.isEmpty()) {
                    onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, ad.getSourceType(), "", "KsRewardVideoAd list is empty"));
                    return;
                }
                // Only the first ad is kept; any others in the list are dropped.
                rewardVideoAd = list.get(0);
                onAdLoaded();
            }
        });
    }

    @Override
    protected void show(Activity activity, RewardVideoEventCallback eventCallback) {
        // If the ad is not ready, show does nothing and makes no callback.
        if (isAdReady()) {
            // The listener is set on every show, so events go to the callback passed to this call.
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (eventCallback != null) {
                        eventCallback.onAdClick(getTAAdInfo());
                    }
                }
                @Override
                public void onPageDismiss() {
                    if (eventCallback != null) {
                        // Dismissing the page is what the framework sees as the ad closing.
                        eventCallback.onAdClosed(getTAAdInfo());
                    }
                }
                public void onVideoSkipToEnd(long playDuration) {
                }
                @Override
                public void onRewardVerify() {
                    if (eventCallback != null) {
                        // The reward fires when the SDK verifies it, not at play end; play end is
                        // reported on its own.
                        eventCallback.onAdReward(getTAAdInfo());
                    }
                }
                @Override
                public void onVideoPlayEnd() {
                    if (eventCallback != null) {
                        eventCallback.onRewardVideoPlayEnd(getTAAdInfo());
                    }
                }
                @Override
                public void onVideoPlayError(int code, int extra) {
                    if (eventCallback != null) {
                        // The play error's code and extra integers become the error's code and
                        // message strings.
                        eventCallback.onRewardVideoError(getTAAdInfo(),
                                TAAdError.genTAAdError(TAAdErrorConst.AD_VIDEO_PLAY_ERROR, "kshou", String.valueOf(code), String.valueOf(extra)));
                    }
                }
                @Override
                public void onVideoPlayStart() {
                    if (eventCallback != null) {
                        // The impression is reported when playback starts.
                        eventCallback.onAdShow(getTAAdInfo());
                    }
                }
            });
            // Landscape is requested only when load mapped config orientation 1 to 2. For example,
            // config 2 gives 1, so showLandscape is false.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(soundEnabled)
                    .showLandscape(screenOrientation == 2)
                    .build();
            rewardVideoAd.showRewardVideoAd(activity, config);
        }
    }
}
