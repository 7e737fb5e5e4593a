/*
 * Loads one native express ad through the TT ad SDK. doLoad builds a slot, logs the start, calls
 * loadNativeExpressAd and reports the request. The listener then reports an SDK error, an
 * empty-result error, or the first ad wrapped in TouTiaoNativeAdWrap. requestAd sends the scene to
 * AdManager.preloadAd.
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
import com.to.adsdk.nativead.TouTiaoNativeAdWrap;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

import java.util.List;

public class NativeExpressAdLoader extends BaseAdLoader<TouTiaoNativeAdWrap> {

    private static final String TAG23 = "ToTTNativeExpressAdLoader";

    public NativeExpressAdLoader(Context context, AdSceneConfig config, AdLoadCallback callback) {
        super(context, config, callback);
    }
    
    /**
     * Builds a one-ad slot whose express size comes from config.getRetryCount() and
     * config.getPriority(), with a 640 by 320 image size.
     */
    @Override
    protected void doLoad(@NonNull final AdLoadCallback callback) {
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.getRetryCount(), config.getPriority())
                .setImageAcceptedSize(640, 320)
                .build();

        // 创建TTAdNative对象
        TTAdNative mTTAdBannerNative = TTAdSdk.getAdManager().createAdNative(context);

        // Logged before the SDK call, so a start entry exists even if the load never calls back.
        Logger.i("ToSdk", TAG23, "开始加载 原生广告", getRequestId());
        // 请求广告
        mTTAdBannerNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG23, "loadNativeExpressAd onAdError",code,message, getRequestId());
                // SDK failures use error type 3, with the code converted to text.
                callback.onAdError(new AdErrorInfo(3,String.valueOf(code),message),buildResult());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is reported as an error, so the caller can fall back.
                if (ads == null || ads.size() == 0) {
                    // Unlike the other loaders, this one also logs the empty case before reporting
                    // type 1 with code "-9996".
                    Logger.e("ToSdk", TAG23, "loadNativeExpressAd no ad returned", getRequestId());
                    callback.onAdError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), buildResult());
                    return;
                }
                Logger.i("ToSdk", TAG23, "loadNativeExpressAd onNativeAdLoad", getRequestId());
                // Only the first returned ad is wrapped and passed on.
                TTNativeExpressAd ad = ads.get(0);
                TouTiaoNativeAdWrap wrap = new TouTiaoNativeAdWrap(config, ad);
                callback.onAdLoaded(wrap,buildResult(),false);
            }
        });
        // Sent right after loadNativeExpressAd returns, without waiting for the listener.
        callback.onAdRequest(buildResult());

    }

    @Override
    protected void requestAd(Context context, AdSceneConfig config, AdLoadCallback callback) {
        AdManager.getInstance().preloadAd(context, config, callback);
    }
}
