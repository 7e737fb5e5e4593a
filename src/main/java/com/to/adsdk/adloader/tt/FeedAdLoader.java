/*
 * Loads one feed ad through the TT ad SDK for a scene. doLoad builds a request slot from
 * getRequestId, starts an asynchronous feed load, then reports the request to the callback. The
 * SDK listener later reports either an error or the first returned ad wrapped in
 * ToutiaoNativeAdWrapper. requestAd does not load anything itself; it hands the whole scene to
 * AdManager.preloadAd.
 */
package com.to.adsdk.adloader.tt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.nativead.ToutiaoNativeAdWrapper;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

import java.util.List;

public class FeedAdLoader extends BaseAdLoader<ToutiaoNativeAdWrapper> {

    private static final String TAG21 = "ToTTNativeFeedAdLoader";
    
    public FeedAdLoader(Context context, AdSceneConfig config, AdLoadCallback callback) {
        super(context, config, callback);
    }
    
    @Override
    protected void doLoad(@NonNull final AdLoadCallback callback) {
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        // 创建TTAdNative对象，用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Results go to the callback passed into doLoad, which this anonymous listener captures as
        // final.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG21, "loadFeedAd onAdError",code, message, getRequestId());
                // Platform failures use error type 3 and carry the SDK code as text, so code 20001
                // becomes "20001".
                callback.onAdError(new AdErrorInfo(3,String.valueOf(code),message),buildResult());
            }
            
            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                Logger.d("ToSdk", TAG21, "loadFeedAd onFeedAdLoad", getRequestId());

                // A null or empty list is reported as an error, so the caller can fall back.
                if (list == null || list.isEmpty()) {
                    callback.onAdError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), buildResult());
                    return;
                }
                // Only the first ad is used, and setAdCount(1) asks for one anyway.
                TTFeedAd ad = list.get(0);
                callback.onAdLoaded(new ToutiaoNativeAdWrapper(context, config, ad),buildResult(),false);
            }
        });
        // Runs as soon as the load is handed to the SDK, without waiting for onError or
        // onFeedAdLoad.
        callback.onAdRequest(buildResult());
    }

    @Override
    protected void requestAd(Context context, AdSceneConfig config, AdLoadCallback callback) {
        AdManager.getInstance().preloadAd(context, config, callback);
    }
}
