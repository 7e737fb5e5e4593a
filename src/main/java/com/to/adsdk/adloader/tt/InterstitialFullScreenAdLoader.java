/*
 * Loads one full-screen video interstitial through the TT ad SDK. doLoad builds a screen-sized
 * slot, starts loadFullScreenVideoAd and reports the request at once. The listener reports an SDK
 * error or wraps the delivered ad in FullScreenTtWrapper. requestAd forwards the scene to
 * AdManager.requestAd.
 */
package com.to.adsdk.adloader.tt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.wrapper.interstitial.FullScreenTtWrapper;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;

import app.ad.AdErrorInfo;

public class InterstitialFullScreenAdLoader extends BaseAdLoader<FullScreenTtWrapper> {

    private static final String TAG25 = "ToTTInterstitialFullScreenAdLoader";

    public InterstitialFullScreenAdLoader(Context context, AdSceneConfig config, AdLoadCallback callback) {
        super(context, config, callback);
    }

    @Override
    protected void requestAd(Context context, AdSceneConfig config, AdLoadCallback callback) {
        AdManager.getInstance().requestAd(context, config, callback);
    }

    @Override
    protected void doLoad(@NonNull final AdLoadCallback callback) {
        // The slot asks for one ad, with an express size equal to the screen in dp and a 640 by
        // 320 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.screenWidth), ScreenUtils.pxToDp(ScreenUtils.screenHeight))
                .setImageAcceptedSize(640, 320)
                .build();
        // 创建TTAdNative对象，用于调用广告请求接口
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // 请求广告
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG25, "loadAdFromPlatform onAdError",code, message, getRequestId());
                // An SDK failure maps to error type 3, carrying the SDK's code as a string.
                callback.onAdError(new AdErrorInfo(3,String.valueOf(code),message),buildResult());
            }

            // Both cache callbacks do nothing, so the ad is reported on load rather than once its
            // video is cached.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Logger.i("ToSdk", TAG25, "loadAdFromPlatform onFullScreenVideoAdLoad", getRequestId());
                // Unlike the list-based loaders, there is no empty check; the single ad object is
                // wrapped as given.
                FullScreenTtWrapper wrapper = new FullScreenTtWrapper(config, ttFullScreenVideoAd);
                callback.onAdLoaded(wrapper,buildResult(),false);
            }
            
        });
        // Fires right after the load is started, whichever listener method runs later.
        callback.onAdRequest(buildResult());
    }


}
