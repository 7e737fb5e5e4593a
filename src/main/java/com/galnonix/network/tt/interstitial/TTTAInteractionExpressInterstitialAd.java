/*
 * Loads a single TT express interaction ad. Its accepted width comes from params or the screen,
 * and its height is scaled from the placement's banner aspect ratio; the ad is then rendered and
 * shown on demand. loadAd keeps the first ad of the returned list in expressAd, which isAdReady
 * tests. show attaches event forwarding and starts rendering, and only a successful render
 * actually displays the ad on the activity. Load results go to the NetworkAdLoadListener and
 * display events go to the InterstitialEventCallback.
 */
package com.galnonix.network.tt.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.network.tt.TTBannerSize;
import com.galnonix.network.tt.TTTAInterstitialAdAdapter;
import com.galnonix.network.tt.TTUtil;

import java.util.List;
import java.util.Map;

/**
 * tt express interaction interstitial ad
 */
public class TTTAInteractionExpressInterstitialAd extends TTTABaseInterstitialAd {

    /**
     * Holds the first ad from the last successful load; show does not clear it, so isAdReady stays
     * true after showing.
     */
    private TTNativeExpressAd expressAd;

    public TTTAInteractionExpressInterstitialAd(TTTAInterstitialAdAdapter ad) {
        super(ad);
    }

    @Override
    public boolean isAdReady() {
        return expressAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> params, final NetworkAdLoadListener loadListener) {

        final String slotId = adSourceCfgInfo.getAdSlotId();

        // Zero means no width was supplied; a size_width that is not an Integer, or is null,
        // throws inside the try, is only printed, and leaves the width at zero.
        int expressWidth = 0;
        if (params != null) {
            try {
                if (params.containsKey("size_width")) {
                    expressWidth = (Integer) params.get("size_width");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any width of zero or less, including a negative one from params, falls back to the full
        // screen width in pixels.
        if (expressWidth <= 0) {
            expressWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        // Height is derived from the width, so only the aspect ratio of the placement size affects
        // it.
        int expressHeight = calculateExpressHeight(expressWidth, adSourceCfgInfo.getPlacementSize());

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        ttAdNative.loadInteractionExpressAd(new AdSlot.Builder().setCodeId(slotId) //set ad position id
                .setOrientation(1) //vertical screen
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(TTUtil.px2dp(context, expressWidth), TTUtil.px2dp(context, expressHeight)).build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadListener != null) {
                    loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(), String.valueOf(code), message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as an empty-ad error with an empty code string;
                // any ads beyond the first are ignored.
                if (ads != null && !ads.isEmpty()) {
                    expressAd = ads.get(0);
                    if (loadListener != null) {
                        loadListener.onAdLoaded();
                    }
                } else {
                    if (loadListener != null) {
                        loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adSourceCfgInfo.getSourceType(), "", "TTNativeExpressAd list is empty"));
                    }
                }
            }
        });
    }

    @Override
    public void show(final Activity activity, final InterstitialEventCallback callback) {
        // Does nothing unless a load succeeded.
        if (isAdReady()) {
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (callback != null) {
                        callback.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdDismiss() {
                    if (callback != null) {
                        callback.onAdClosed(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (callback != null) {
                        callback.onAdShow(getTAAdInfo());
                    }
                }

                // A failed render is not reported, so the ad is not shown and the callback
                // receives no event.
                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Display happens here rather than in show itself, so the ad appears only once
                    // render reports success; the activity captured from show is used here, hence
                    // its final modifier.
                    expressAd.showInteractionExpressAd(activity);
                }
            });
            //call render before show
            expressAd.render();
        }
    }

    /**
     * getTTBannerSize is given the placement size and SIZE1x1, and the width is scaled by the
     * result's height-to-width ratio. Multiplying before the integer division truncates only once:
     * for a size reporting width 3 and height 2, a 1080-pixel width gives 1080*2/3 = 720, and a
     * 1000-pixel width gives 666.
     */
    private int calculateExpressHeight(int expressWidth, int placementSize) {
        TTBannerSize ttBannerSize = TTBannerSize.getTTBannerSize(placementSize, TTBannerSize.SIZE1x1);
        return expressWidth * ttBannerSize.getHeight() / ttBannerSize.getWidth();
    }
}
