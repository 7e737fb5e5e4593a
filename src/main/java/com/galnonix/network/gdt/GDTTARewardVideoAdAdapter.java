/*
 * Adapts the network SDK's reward video ad. loadNetworkAd creates a RewardVideoAD whose listener
 * sends load and error events to the base class and show-time events to the callback given to
 * show. Sound follows the source config's silent flag. Readiness depends on the SDK's validity
 * check, run through GDTUtil. show does nothing unless that check passes; if it does, show stores
 * the callback and shows the ad on the given Activity. Bidding calls go to GDTUtil with the
 * current ad object.
 */
package com.galnonix.network.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.rewardvideo.TABaseRewardVideoAdAdapter;
import com.galnonix.callback.ad.rewardvideo.RewardVideoEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.Map;

/**
 * 描述： 广点通激励视频广告适配器，实现广告加载、展示、竞价的逻辑
 */
public class GDTTARewardVideoAdAdapter extends TABaseRewardVideoAdAdapter {


    /**
     * Null until the first load; each load replaces it with a new object.
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Set only once show passes the readiness check, so listener events before that are not
     * forwarded.
     */
    private RewardVideoEventCallback listener;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo nsdkInitInfo, @NonNull NetworkSDKInitCallback callback) {
        GDTTAInitManager.getInstance().initSDK(context, nsdkInitInfo, callback);
    }

    @Override
    public boolean isAdReady() {
        if (rewardVideoAd != null) {
            return GDTUtil.checkVideoAdValidity(rewardVideoAd.checkValidity());
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(final Context context,
                                 final AdSourceCfgInfo sourceCfgInfo, Map<String, Object> extraMap) {
        String slotId = sourceCfgInfo.getAdSlotId();
        // 非静音时开启声音
        boolean volumeOn = !sourceCfgInfo.isSilent();
        // Unlike the interstitial adapter, this accepts any Context, not only an Activity.
        rewardVideoAd = new RewardVideoAD(context, slotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // 视频广告资源加载完成
                onAdLoaded();
            }

            @Override
            public void onVideoCached() {
                // 视频广告资源缓存完成
            }

            @Override
            public void onADShow() {
                // 视频广告展示
                if (listener != null) {
                    listener.onAdShow(getTAAdInfo());
                }
            }

            @Override
            public void onADExpose() {
                // 视频广告曝光时
            }

            // The reward map from the SDK is ignored; the app receives only onAdReward with the ad
            // info.
            @Override
            public void onReward(Map<String, Object> map) {
                // 视频广告激励验证时
                if (listener != null) {
                    listener.onAdReward(getTAAdInfo());
                }
            }

            @Override
            public void onADClick() {
                // 视频广告点击时
                if (listener != null) {
                    listener.onAdClick(getTAAdInfo());
                }
            }

            @Override
            public void onVideoComplete() {
                // 视频播放完毕
                if (listener != null) {
                    listener.onRewardVideoPlayEnd(getTAAdInfo());
                }
            }

            @Override
            public void onADClose() {
                // 视频广告关闭
                if (listener != null) {
                    listener.onAdClosed(getTAAdInfo());
                }
            }

            // Any error this listener receives goes to onAdLoadError, since there is no separate
            // show-error path, and the SDK code is passed as a string.
            @Override
            public void onError(AdError adError) {
                // 视频广告出错
                onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, sourceCfgInfo.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));

            }
        }, volumeOn);
        rewardVideoAd.loadAD();
    }

    @Override
    protected void show(final Activity activity, final RewardVideoEventCallback listener) {
        // If the SDK validity check fails, nothing is shown and the callback is not kept.
        if (isAdReady()) {
            this.listener = listener;
            rewardVideoAd.showAD(activity);
        }
    }

    @Override
    protected double getBiddingEcpm() {
        return GDTUtil.getECPMByYuan(rewardVideoAd);
    }

    @Override
    public void notifyBiddingWin() {
        GDTUtil.notifyBiddingWin(rewardVideoAd);
    }

    @Override
    public void notifyBiddingLoss() {
        // The loss call also passes the base class's loaded and load-error flags along with the
        // ad.
        GDTUtil.notifyBiddingLoss(rewardVideoAd, mIsAdLoaded, mIsAdLoadError);
    }

}
