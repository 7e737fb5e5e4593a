/*
 * Loads and shows one template banner from the ad SDK for the mediation base class. loadNetworkAd
 * takes a width from local params or the screen, derives a height from the placement's ratio, and
 * requests banners; the first result becomes nativeAd and marks the adapter ready. show attaches
 * click, show and render listeners plus a dislike handler, then renders. The rendered view is kept
 * in adView, so a dislike choice can pull it out of its parent and report a close through the
 * listener saved by show.
 */
package com.galnonix.network.tt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.banner.TABaseBannerAdAdapter;
import com.galnonix.callback.ad.banner.BannerEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.List;
import java.util.Map;

/**
 * 穿山甲横幅广告适配器
 */
public class TTTABannerAdAdapter extends TABaseBannerAdAdapter {

    /**
     * 广告对象
     */
    private TTNativeExpressAd nativeAd;
    /**
     * Set only when rendering succeeds; the dislike handler uses it to remove the banner from its
     * layout.
     */
    private View adView;
    /**
     * Saved by show so the dislike handler, which is registered separately, reports onAdClosed to
     * the same callback.
     */
    private BannerEventCallback listener;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo info, NetworkSDKInitCallback initListener) {
        TTTAInitManager.getInstance().initSDK(context, info, initListener);
    }

    @Override
    public boolean isAdReady() {
        return nativeAd != null;
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo adInfo, Map<String, Object> localParams) {
        String sourceAppId = adInfo.getAdSlotId();
        int width = calculateWidth(context, localParams);
        // Height follows the width, so the requested template keeps the placement's ratio; both
        // values are pixels until passed through TTUtil.px2dp below.
        int height = calculateHeight(width, adInfo.getPlacementSize());
        TTAdSdk.getAdManager().createAdNative(context)
                .loadBannerExpressAd(new AdSlot.Builder()
                        .setCodeId(sourceAppId)
                        .setSupportDeepLink(true)
                        .setAdCount(3)
                        .setExpressViewAcceptedSize(TTUtil.px2dp(context, width), TTUtil.px2dp(context, height))
                        .build(), new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adInfo.getSourceType(),
                                String.valueOf(code), message));
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        if (null != list && !list.isEmpty()) {
                            // Up to three ads may be returned, but only the first is kept and the
                            // rest are dropped.
                            nativeAd = list.get(0);
                            if (null != nativeAd) {
                                //设置轮询时间
                                int minInterval = 60 * 1000;
                                nativeAd.setSlideIntervalTime(minInterval);
                            }
                            onAdLoaded();
                        } else {
                            // A null or empty list is reported as an empty-ad load error, not an
                            // SDK error, and carries no SDK code.
                            onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adInfo.getSourceType(), "",
                                    "TTNativeExpressAd list is empty"));
                        }
                    }
                });
    }

    @Override
    protected void show(Activity activity, BannerEventCallback callback) {
        // When no ad has loaded, nothing happens and the callback is never called.
        if (isAdReady()) {
            this.listener = callback;
            // Registered against this activity before render(), so choosing a dislike option
            // closes through the callback saved above.
            bindDislikeCallback(activity, nativeAd);
            nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if (null != callback) {
                        callback.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    if (null != callback) {
                        callback.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if (null != callback) {
                        // Render failures carry the SDK's integer code as text and a fixed source
                        // name literal, because adInfo from the load is not in scope here.
                        callback.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, "toutiao",
                                String.valueOf(i), s));
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    adView = view;
                    if (null != callback) {
                        callback.onRenderSuccess(view, getTAAdInfo());
                    }
                }
            });
            // Rendering reports back through the listener above, and the view reaches the caller
            // only through onRenderSuccess.
            nativeAd.render();
        }
    }

    /**
     * 计算宽度
     */
    private int calculateWidth(Context context, Map<String, Object> localParams) {
        // Example: size_width mapped to the Integer 720 gives 720. A null value or a non-Integer
        // such as a Long throws inside the try, which leaves 0, and the screen width in pixels is
        // then used. A missing key or a value of zero or less also falls back to the screen width.
        int width = 0;
        try {
            if (null != localParams && localParams.containsKey("size_width")) {
                width = (int) localParams.get("size_width");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    /**
     * 按广告位尺寸的宽高比计算高度
     */
    private int calculateHeight(int width, int placementSize) {
        // Unknown placement sizes fall back to 640x100. Example: width 1080 with placementSize 3
        // (600x150) gives 1080*150/600 = 270, while an unknown size gives 1080*100/640 = 168 after
        // integer division.
        TTBannerSize size = TTBannerSize.getTTBannerSize(placementSize, TTBannerSize.SIZE640x100);
        return width * size.getHeight() / size.getWidth();
    }

    /**
     * 注册dislike回调，选择后移除广告视图并通知关闭
     */
    private void bindDislikeCallback(Activity activity, TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {}

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // If the banner never rendered or is already detached, removal is skipped but the
                // close is still reported.
                if (null != adView && null != adView.getParent() && adView.getParent() instanceof ViewGroup) {
                    try {
                        ((ViewGroup) (adView.getParent())).removeView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.onAdClosed(getTAAdInfo());
                }
            }

            @Override
            public void onCancel() {}
        });
    }

}
