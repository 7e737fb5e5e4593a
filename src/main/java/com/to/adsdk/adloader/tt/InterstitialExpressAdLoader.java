/*
 * Loads one interstitial express ad through the TT ad SDK. doLoad builds a slot sized to the full
 * screen in dp, calls loadInteractionExpressAd and reports the request right away. The listener
 * then reports an SDK error, an empty-result error, or the first ad wrapped in
 * NativeExpressWrapper. requestAd passes the scene to AdManager.requestAd.
 */
package com.to.adsdk.adloader.tt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.wrapper.interstitial.NativeExpressWrapper;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;

import app.ad.AdErrorInfo;

import java.util.List;

public class InterstitialExpressAdLoader extends BaseAdLoader<NativeExpressWrapper> {

    private static final String TAG24 = "ToTTInterstitialExpressAdLoader";

    public InterstitialExpressAdLoader(Context context, AdSceneConfig config, AdLoadCallback<NativeExpressWrapper> callback) {
        super(context, config, callback);
    }

    @Override
    protected void requestAd(Context context, AdSceneConfig config, AdLoadCallback callback) {
        AdManager.getInstance().requestAd(context, config, callback);
    }

    @Override
    protected void doLoad(@NonNull final AdLoadCallback callback) {
        // The express view size is the screen size, converted from pixels to dp by ScreenUtils,
        // while the image size stays at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.screenWidth), ScreenUtils.pxToDp(ScreenUtils.screenHeight))
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadInteractionExpressAd(adSlot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.e("ToSdk", TAG24, "loadInteractionExpressAd onAdError",code,message, getRequestId());
                        // SDK errors are reported as type 3, with the numeric code turned into a
                        // string.
                        callback.onAdError(new AdErrorInfo(3,String.valueOf(code),message),buildResult());
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty result is reported as an error, so the caller can fall back.
                        if (ads == null || ads.size() == 0) {
                            // An empty result gets its own type 1 error and the fixed code
                            // "-9996", so it can be told apart from SDK failures.
                            callback.onAdError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), buildResult());
                            return;
                        }
                        Logger.i("ToSdk", TAG24, "loadInteractionExpressAd onNativeExpressAdLoad", getRequestId());
                        // Only the first ad is wrapped, since the slot asks for one.
                        TTNativeExpressAd mTTAd = ads.get(0);
                        NativeExpressWrapper wrapper = new NativeExpressWrapper(config, mTTAd);
                        callback.onAdLoaded(wrapper,buildResult(),false);
                    }
                });
        // Reported once per doLoad, right after the load starts; it does not wait for the
        // listener.
        callback.onAdRequest(buildResult());
    }
    
}
