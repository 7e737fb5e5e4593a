/*
 * Loads a splash ad sized from local params or the screen and shows it inside a container the
 * caller supplies. loadNetworkAd reports SDK errors, timeouts and a null ad as load errors;
 * otherwise it stores the ad, which marks the adapter ready. show maps the ad's click, show, skip
 * and time-over events to the callback, and adds the splash view to the container at full size.
 */
package com.galnonix.network.tt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.splash.TABaseSplashAdAdapter;
import com.galnonix.callback.ad.splash.SplashEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.Map;

/**
 * 穿山甲开屏广告适配器
 */
public class TTTASplashAdAdapter extends TABaseSplashAdAdapter {

    /**
     * 开屏广告对象
     */
    private TTSplashAd splashAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initListener) {
        TTTAInitManager.getInstance().initSDK(context, initInfo, initListener);
    }

    @Override
    public boolean isAdReady() {
        // The stored ad is not cleared by show, so readiness stays true after showing.
        return splashAd != null;
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo adInfo, Map<String, Object> localParams) {
        String sourceAppId = adInfo.getAdSlotId();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        int mSplashWidth = 0;
        int mSplashHeight = 0;
        // Width and height are read separately. A missing key, a null or non-Integer value, or a
        // value of zero or less makes that side fall back to the screen. Example: size_width 720
        // with no size_height on a 1080 by 2340 screen gives 720 by 2340.
        try {
            if (null != localParams && localParams.containsKey("size_width")) {
                mSplashWidth = (int) localParams.get("size_width");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (null != localParams && localParams.containsKey("size_height")) {
                mSplashHeight = (int) localParams.get("size_height");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSplashWidth <= 0) {
            mSplashWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (mSplashHeight <= 0) {
            mSplashHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        // Sizes go to setImageAcceptedSize in pixels, with no dp conversion, unlike the banner and
        // reward adapters.
        ttAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(sourceAppId)
                .setImageAcceptedSize(mSplashWidth, mSplashHeight) //单位px
                .build(), new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adInfo.getSourceType(),
                        String.valueOf(code), message));
            }

            @Override
            public void onTimeout() {
                // A timeout is reported with its own error constant and no SDK code, separate from
                // SDK errors.
                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_LOAD_TIMEOUT, adInfo.getSourceType(), "",
                        "onTimeout"));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad is reported as empty, so the adapter never becomes ready without an
                // ad.
                if (ad == null) {
                    onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adInfo.getSourceType(), "", "TTSplashAd is null"));
                    return;
                }
                splashAd = ad;
                onAdLoaded();
            }
        });
    }

    @Override
    protected void show(Activity activity, ViewGroup container, SplashEventCallback callback) {
        // Nothing happens when no ad has loaded.
        if (isAdReady()) {
            splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, int type) {
                    if (null != callback) {
                        callback.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (null != callback) {
                        callback.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onAdSkip() {
                    // A skip and the natural end of the countdown are both reported as the same
                    // dismiss event, so the callback cannot tell them apart.
                    if (null != callback) {
                        callback.onAdDismiss(getTAAdInfo());
                    }
                }

                @Override
                public void onAdTimeOver() {
                    if (null != callback) {
                        callback.onAdDismiss(getTAAdInfo());
                    }
                }
            });
            //获取SplashView
            View view = splashAd.getSplashView();
            // With a null container the view is not attached and nothing appears, though the
            // listener is still set.
            if (null != container) {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

}
