/*
 * Adapts the network SDK's splash ad with a fetch-then-show flow: loadNetworkAd creates a SplashAD
 * and calls fetchAdOnly, and show later places the ad into the supplied container. Loaded and
 * no-ad events go to the base class, while dismiss, click and exposure go to the callback stored
 * in show. Readiness here means only that a SplashAD object exists, not that loading succeeded.
 */
package com.galnonix.network.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.splash.TABaseSplashAdAdapter;
import com.galnonix.callback.ad.splash.SplashEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.Map;

/**
 * 描述： 广点通开屏广告适配器，实现广告加载、展示、竞价的逻辑
 */
public class GDTTASplashAdAdapter extends TABaseSplashAdAdapter {

    private SplashAD splashAd;
    /**
     * Set in show before showAd is called, so events from the displayed ad reach it.
     */
    private SplashEventCallback listener;

    @Override
    protected void initNetworkSDK(Context context,
                                  NetworkSDKInitInfo nsdkInitInfo,
                                  @NonNull NetworkSDKInitCallback callback) {
        GDTTAInitManager.getInstance().initSDK(context, nsdkInitInfo, callback);
    }

    @Override
    public boolean isAdReady() {
        return splashAd != null;
    }

    @Override
    protected void loadNetworkAd(final Context context,
                                 final AdSourceCfgInfo sourceCfgInfo, Map<String, Object> extraMap) {
        String slotId = sourceCfgInfo.getAdSlotId();
        splashAd = new SplashAD(context, slotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // 广告关闭
                if (listener != null) {
                    listener.onAdDismiss(getTAAdInfo());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // 没广告
                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, sourceCfgInfo.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
            }

            @Override
            public void onADPresent() {
                // 广告展示
            }

            @Override
            public void onADClicked() {
                // 广告被点击
                if (listener != null) {
                    listener.onAdClick(getTAAdInfo());
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // 广告倒计时
            }

            // This event, not onADPresent, is what the app receives as onAdShow.
            @Override
            public void onADExposure() {
                // 开屏广告曝光时
                if (listener != null) {
                    listener.onAdShow(getTAAdInfo());
                }

            }

            // The expiry timestamp passed by the SDK is not kept; only onAdLoaded is signalled.
            @Override
            public void onADLoaded(long expireTimestamp) {
                // 广告已加载
                onAdLoaded();

            }

        });

        // Fetches without displaying; the ad is displayed only when show calls showAd with a
        // container.
        splashAd.fetchAdOnly();
    }

    @Override
    protected void show(Activity activity, ViewGroup container, SplashEventCallback listener) {
        if (isAdReady()) {
            this.listener = listener;
            // The activity argument is not used; the ad is shown in the given container.
            splashAd.showAd(container);
        }

    }

    @Override
    protected double getBiddingEcpm() {
        return GDTUtil.getECPMByYuan(splashAd);
    }

    @Override
    public void notifyBiddingWin() {
        GDTUtil.notifyBiddingWin(splashAd);
    }

    @Override
    public void notifyBiddingLoss() {
        // As in the other adapters, the loss call also carries the base class's loaded and
        // load-error flags.
        GDTUtil.notifyBiddingLoss(splashAd, mIsAdLoaded, mIsAdLoadError);
    }

}
