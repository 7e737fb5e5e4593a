/*
 * Loads one TT native express ad at a size taken from params or the screen, renders it on show,
 * and hands the rendered view to a NativeEventCallback. loadAd keeps the first returned ad in
 * expressAd. show binds a dislike handler and an interaction listener, then calls render; the view
 * arrives asynchronously in onRenderSuccess, where it is kept in adView. A later dislike selection
 * uses adView to detach the view from its parent and reports the ad as closed. destroy releases
 * the SDK ad when one was loaded.
 */
package com.galnonix.network.tt.nativead;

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
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.callback.ad.nativead.NativeEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.network.tt.TTUtil;

import java.util.List;
import java.util.Map;

/**
 * tt express native ad
 */
public class TTTANativeExpressAd extends TTTABaseNativeAd {

    /**
     * Set by a successful load and never cleared, so isAdReady stays true after show and after
     * destroy.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Filled only after a successful render; the dislike handler reads it, so a dislike before
     * rendering only reports the close.
     */
    private View adView;

    public TTTANativeExpressAd(TABaseNativeAdAdapter ad) {
        super(ad);
    }

    @Override
    public void destroy() {
        // Before any load this does nothing.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        return expressAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> params, final NetworkAdLoadListener loadListener) {
        final String slotId = adSourceCfgInfo.getAdSlotId();
        // Zero means the size was not supplied; each key is read in its own try, so a bad width
        // does not stop the height from being read.
        int expressWidth = 0;
        int expressHeight = 0;
        if (params != null) {
            try {
                if (params.containsKey("size_width")) {
                    expressWidth = (Integer) params.get("size_width");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (params.containsKey("size_height")) {
                    expressHeight = (Integer) params.get("size_height");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A width of zero or less falls back to the screen width, for example 1080 pixels on a
        // 1080-wide display.
        if (expressWidth <= 0) {
            expressWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        // Height is only clamped at zero and never replaced, so a missing or negative size_height
        // reaches the slot as 0, while width never does.
        if (expressHeight < 0) {
            expressHeight = 0;
        }
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Exactly one ad is requested, and both pixel sizes pass through TTUtil.px2dp first.
        ttAdNative.loadNativeExpressAd(new AdSlot.Builder().setCodeId(slotId).setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(TTUtil.px2dp(context, expressWidth), TTUtil.px2dp(context, expressHeight))
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadListener != null) {
                    loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(), String.valueOf(code), message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list gives an empty-ad error with an empty code string; only the
                // first ad is kept.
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
    public void show(Activity activity, final NativeEventCallback callback) {
        if (isAdReady()) {
            // Bound on every show with that call's activity and callback, before rendering starts.
            bindDislikeCallback(activity, expressAd, callback);
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (callback != null) {
                        callback.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (callback != null) {
                        callback.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (callback != null) {
                        // Render failures use the fixed source name "toutiao" rather than the
                        // configured source type that load errors use.
                        callback.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL,
                                "toutiao", String.valueOf(code), msg));
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Storing the view here is what lets a later dislike selection remove it from
                    // the screen.
                    adView = view;
                    if (callback != null) {
                        callback.onRenderSuccess(view, getTAAdInfo());
                    }
                }
            });
            //call render before show
            expressAd.render();
        }
    }

    private void bindDislikeCallback(Activity activity, TTNativeExpressAd ad, final NativeEventCallback callback) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // The view is removed only when it is attached to a ViewGroup parent; any
                // exception from removeView is printed, and the close event is still sent.
                if (adView != null) {
                    if (adView.getParent() != null) {
                        if (adView.getParent() instanceof ViewGroup) {
                            try {
                                ((ViewGroup)(adView.getParent())).removeView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onAdClosed(getTAAdInfo());
                }
            }

            // Cancelling the dislike dialog leaves the ad in place and sends no event.
            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }
}
