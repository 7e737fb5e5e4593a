/*
 * Adapts the SDK's template-rendered feed ad to the framework's native ad contract. loadAd
 * requests a single ad and stores it along with the sound setting. show applies that setting,
 * wires click, show and dislike events to the NativeEventCallback, and asks the SDK for a
 * ready-made view. The view is handed back through onRenderSuccess, or onRenderFail is reported if
 * the SDK returns no view. Unlike the custom-render native path, no layout is built here.
 */
package com.galnonix.network.ks.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.callback.ad.nativead.NativeEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.network.ks.KSUtil;

import java.util.List;
import java.util.Map;

public class KSTAFeedAd extends KSTABaseNativeAd {

    /**
     * Stays set after show, so show can be called again on the same ad and will request a feed
     * view again each time.
     */
    private KsFeedAd feedAd;
    private boolean soundEnabled;

    public KSTAFeedAd(TABaseNativeAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdReady() {
        return feedAd != null;
    }

    @Override
    public void loadAd(Context context, final AdSourceCfgInfo adSourceInfo, Map<String, Object> extraMap,
                       final NetworkAdLoadListener loadListener) {
        String adUnitId = adSourceInfo.getAdSlotId();
        // Saved for show, which applies it to the ad itself rather than through a play config.
        soundEnabled = !adSourceInfo.isSilent();
        KsScene adScene = new KsScene.Builder(KSUtil.parseLong(adUnitId))
                .adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(adScene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                if (loadListener != null) {
                    loadListener.onAdLoadError(
                            TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,
                                    adSourceInfo.getSourceType(), String.valueOf(code), msg));
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // Null or empty results are reported as AD_IS_EMPTY rather than as an SDK error,
                // and the stored ad is left unchanged.
                if (list == null || list.isEmpty()) {
                    if (loadListener != null) {
                        loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY,
                                adSourceInfo.getSourceType(), "", "KsNativeAd list is empty"));
                    }
                    return;
                }
                feedAd = list.get(0);
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show(Activity activity, final NativeEventCallback eventCallback) {
        if (isAdReady()) {
            // Applied before getFeedView so that the view is created with the configured sound
            // setting.
            feedAd.setVideoSoundEnable(soundEnabled);
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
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
                public void onDislikeClicked() {
                    if (eventCallback != null) {
                        eventCallback.onAdClosed(getTAAdInfo());
                    }
                }
            });
            // Built even when eventCallback is null, but in that case the view is never handed to
            // anyone.
            View feedView = feedAd.getFeedView(activity);
            if (eventCallback != null) {
                if (feedView != null) {
                    eventCallback.onRenderSuccess(feedView, getTAAdInfo());
                } else {
                    // The failure carries a fixed source-type string instead of the config's
                    // getSourceType, since no config is kept in this class.
                    eventCallback.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(
                            TAAdErrorConst.AD_RENDER_FAIL, "kshou", "", "getFeedView is null"));
                }
            }
        }
    }
}
