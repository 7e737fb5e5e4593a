/*
 * Loads a KS splash ad for a slot and, on show, adds its view at full size to the caller's
 * container. Load results are reported through onAdLoaded or onAdLoadError. Show builds the view
 * with a listener: show start becomes onAdShow, a click becomes onAdClick, and show end, skip or
 * show error each become onAdDismiss.
 */
package com.galnonix.network.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.splash.TABaseSplashAdAdapter;
import com.galnonix.callback.ad.splash.SplashEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.core.log.AdLog;

import java.util.Map;

public class KSTASplashAdAdapter extends TABaseSplashAdAdapter {

    /**
     * Set only by a non-null load result; a null result leaves any earlier ad in place.
     */
    private KsSplashScreenAd splashAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo csjInitInfo, @NonNull NetworkSDKInitCallback initCallback) {
        KSTAInitManager.getInstance().initSDK(context, csjInitInfo, initCallback);
    }

    @Override
    public boolean isAdReady() {
        // Readiness needs a stored ad that the SDK still reports enabled.
        return splashAd != null && splashAd.isAdEnable();
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo ad, Map<String, Object> localExtra) {
        String codeId = ad.getAdSlotId();
        // The scene carries only the numeric slot id; no orientation is set.
        KsScene scene = new KsScene.Builder(KSUtil.parseLong(codeId))
                .build();
        // This copy is needed because, inside onSplashScreenAdLoad, the callback's own parameter
        // named ad hides the method's ad. onError has no such parameter, so it uses ad directly.
        final AdSourceCfgInfo cfgInfo = ad;
        //加载资源
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK's code and message pass through as strings in the framework error.
                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, ad.getSourceType(), String.valueOf(code), msg));
            }

            // The request count is ignored; only onSplashScreenAdLoad or onError report the
            // outcome.
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                // A null ad is reported as a load error; otherwise onAdLoaded fires at once.
                // isAdReady later requires the ad to be non-null and enabled.
                if (ad == null) {
                    onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, cfgInfo.getSourceType(), "", "KsSplashScreenAd is null"));
                    return;
                }
                splashAd = ad;
                onAdLoaded();
            }
        });
    }

    @Override
    protected void show(Activity activity, ViewGroup container, SplashEventCallback eventCallback) {
        // If the ad is not ready, nothing is shown and no callback is made.
        if (isAdReady()) {
            View adView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (eventCallback != null) {
                        eventCallback.onAdClick(getTAAdInfo());
                    }
                }

                // The three download tip dialog events produce no framework callback.
                @Override
                public void onDownloadTipsDialogShow() {
                }
                @Override
                public void onDownloadTipsDialogDismiss() {
                }
                @Override
                public void onDownloadTipsDialogCancel() {
                }
                @Override
                public void onAdShowEnd() {
                    if (eventCallback != null) {
                        eventCallback.onAdDismiss(getTAAdInfo());
                    }
                }
                @Override
                public void onAdShowError(int code, String extra) {
                    if (eventCallback != null) {
                        // A show error is reported as a dismiss, so the framework gets no separate
                        // error callback, and the code and extra are dropped.
                        eventCallback.onAdDismiss(getTAAdInfo());
                    }
                }
                @Override
                public void onAdShowStart() {
                    if (eventCallback != null) {
                        eventCallback.onAdShow(getTAAdInfo());
                    }
                }
                @Override
                public void onSkippedAd() {
                    if (eventCallback != null) {
                        // Skipping also ends the splash through onAdDismiss.
                        eventCallback.onAdDismiss(getTAAdInfo());
                    }
                }
            });
            // If the SDK returns no view or no container was given, only a log entry is written
            // and no dismiss callback fires.
            if (adView != null && container != null) {
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                AdLog.e("KsSplashScreenAd.getView or container is null");
            }
        }
    }
}
