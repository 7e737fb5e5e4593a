/*
 * Adapts the network SDK's unified interstitial ad to the base interstitial adapter. loadNetworkAd
 * builds the SDK ad with a listener that reports load results to the base class's onAdLoaded and
 * onAdLoadError, and forwards later events to the callback given to show. Loading needs an
 * Activity and chooses full-screen or regular mode from the source config. show must use the same
 * mode, so that choice is kept in a field. The callback is stored only in show, so exposure,
 * click, close and video-end events before show are dropped. Bidding calls go to GDTUtil with the
 * current ad object.
 */
package com.galnonix.network.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.Map;

/**
 * 描述： 广点通插屏广告适配器，实现广告加载、展示、竞价的逻辑
 */
public class GDTTAInterstitialAdAdapter extends TABaseInterstitialAdAdapter {

    /**
     * Replaced on every load; null until the first load, which isAdReady treats as not ready.
     */
    private UnifiedInterstitialAD ad;

    /**
     * Set in show and not cleared afterwards; every forwarding site checks it for null.
     */
    private InterstitialEventCallback listener;
    /**
     * Decides both the load call and the show call; defaults to true but is overwritten from
     * isInlineFull on each load that has an Activity.
     */
    private boolean fullScreen = true;

    // 广告源配置，展示时用于设置视频选项
    private AdSourceCfgInfo sourceConfig;

    @Override
    protected void initNetworkSDK(Context context,
                                  NetworkSDKInitInfo nsdkInitInfo,
                                  @NonNull NetworkSDKInitCallback callback) {
        GDTTAInitManager.getInstance().initSDK(context, nsdkInitInfo, callback);
    }

    @Override
    public boolean isAdReady() {
        if (ad != null) {
            return ad.isValid();
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(final Context context,
                                 final AdSourceCfgInfo sourceCfgInfo, Map<String, Object> extraMap) {
        // The SDK constructor takes an Activity, so any other context fails the load at once with
        // AD_CONTEXT_ILLEGAL and leaves ad, sourceConfig and fullScreen as an earlier load set
        // them.
        if (context instanceof Activity) {
            // Stored so show can build the video option from the same config that loaded the ad.
            sourceConfig = sourceCfgInfo;
            fullScreen = sourceCfgInfo.isInlineFull();
            String slotId = sourceCfgInfo.getAdSlotId();
            ad = new UnifiedInterstitialAD((Activity) context, slotId, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    // 广告加载成功
                    if (ad.getAdPatternType() == 2) {//如果是视频广告则设置回调
                        // The media listener is attached only for the matching pattern type, and
                        // only its completion event is forwarded, as onVideoPlayEnd.
                        ad.setMediaListener(new UnifiedInterstitialMediaListener() {
                            @Override
                            public void onVideoInit() {

                            }

                            @Override
                            public void onVideoLoading() {

                            }

                            @Override
                            public void onVideoReady(long l) {

                            }

                            @Override
                            public void onVideoStart() {

                            }

                            @Override
                            public void onVideoPause() {

                            }

                            @Override
                            public void onVideoComplete() {
                                if (listener != null) {
                                    listener.onVideoPlayEnd(getTAAdInfo());
                                }
                            }

                            @Override
                            public void onVideoError(AdError adError) {

                            }

                            @Override
                            public void onVideoPageOpen() {

                            }

                            @Override
                            public void onVideoPageClose() {

                            }
                        });
                    }
                    // Called after any media listener is attached, so video callbacks are in place
                    // before the base class learns the ad has loaded.
                    onAdLoaded();
                }

                @Override
                public void onVideoCached() {
                    // 视频素材缓存完成
                }

                // Load failure: the SDK error code, turned into a string, and its message are
                // wrapped in an AD_NETWORK_SDK_ERROR_CODE error together with the source type.
                @Override
                public void onNoAD(AdError adError) {
                    // 请求广告失败
                    onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, sourceCfgInfo.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                }

                @Override
                public void onADOpened() {
                    // 广告打开浮层
                }

                // Exposure, not onADOpened, is what the app receives as onAdShow.
                @Override
                public void onADExposure() {
                    // 广告展示
                    if (listener != null) {
                        listener.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onADClicked() {
                    // 广告被点击时
                    if (listener != null) {
                        listener.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onADLeftApplication() {
                    // 广告离开应用
                }

                @Override
                public void onADClosed() {
                    // 广告关闭时
                    if (listener != null) {
                        listener.onAdClosed(getTAAdInfo());
                    }
                }

                @Override
                public void onRenderSuccess() {
                    // 广告渲染成功
                }

                @Override
                public void onRenderFail() {
                    // 广告渲染失败
                }

            });
            // A full-screen load pairs with showFullScreenAD in show, and the regular load pairs
            // with show(activity).
            if (fullScreen) {
                ad.loadFullScreenAD();
            } else {
                ad.loadAD();
            }
        } else {
            onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_CONTEXT_ILLEGAL, sourceCfgInfo.getSourceType(), "", "context必须为Activity"));
        }
    }

    @Override
    protected void show(Activity activity, InterstitialEventCallback listener) {
        // If the ad is missing or no longer valid, nothing happens: the callback is not stored and
        // no error is reported.
        if (isAdReady()) {
            this.listener = listener;
            VideoOption option = GDTUtil.getVideoOption(sourceConfig);
            ad.setVideoOption(option);
            if (fullScreen) {
                ad.showFullScreenAD(activity);
            } else {
                ad.show(activity);
            }
        }
    }

    @Override
    protected double getBiddingEcpm() {
        return GDTUtil.getECPMByYuan(ad);
    }

    @Override
    public void notifyBiddingWin() {
        GDTUtil.notifyBiddingWin(ad);
    }

    @Override
    public void notifyBiddingLoss() {
        // Unlike the win call, the loss call also passes the base class's loaded and load-error
        // flags along with the ad.
        GDTUtil.notifyBiddingLoss(ad, mIsAdLoaded,mIsAdLoadError);
    }
}
