/*
 * Loads one TT feed ad and, on show, builds its view through a caller-supplied TANativeAdRender,
 * registers that view with the SDK for clicks and impressions, and wires an optional close view.
 * loadAd records the use_dislike option and keeps the first returned ad in feedAd. show requires
 * both a loaded ad and a callback, asks the callback for a renderer, and reports render success
 * synchronously with the built view, which it keeps in adGroup. Closing, either directly or
 * through the SDK's dislike dialog, detaches adGroup from its parent and fires onAdClosed. destroy
 * releases the SDK ad.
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
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.api.nativead.TANativeAdRender;
import com.galnonix.callback.ad.nativead.NativeEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.List;
import java.util.Map;

/**
 * tt feed native ad
 */
public class TTTANativeFeedAd extends TTTABaseNativeAd {

    private TTFeedAd feedAd;
    /**
     * The view last built by show; dismissAd uses it to remove the ad from the screen.
     */
    private ViewGroup adGroup;
    //default no dislike
    private boolean useDislike;

    public TTTANativeFeedAd(TABaseNativeAdAdapter ad) {
        super(ad);
    }

    @Override
    public void destroy() {
        if (feedAd != null) {
            feedAd.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        return feedAd != null;
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> params, final NetworkAdLoadListener loadListener) {
        final String slotId = adSourceCfgInfo.getAdSlotId();
        // use_dislike is written only when the key is present; otherwise the field keeps its
        // earlier value, which is false on a fresh instance or true if an earlier load on the same
        // object set it. A null or non-Boolean value fails the cast inside the try and is only
        // printed.
        if (params != null) {
            try {
                if (params.containsKey("use_dislike")) {
                    useDislike = (boolean) params.get("use_dislike");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Images are requested at 640 by 320 and only one ad is asked for; params is used for
        // nothing but use_dislike.
        ttAdNative.loadFeedAd(new AdSlot.Builder()
                .setCodeId(slotId)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadListener != null) {
                    loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceCfgInfo.getSourceType(), String.valueOf(code), message));
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list gives an empty-ad error with an empty code string; only the
                // first ad is kept.
                if (ads != null && !ads.isEmpty()) {
                    feedAd = ads.get(0);
                    if (loadListener != null) {
                        loadListener.onAdLoaded();
                    }
                } else {
                    if (loadListener != null) {
                        loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adSourceCfgInfo.getSourceType(), "", "TTFeedAd list is empty"));
                    }
                }
            }
        });
    }

    @Override
    public void show(final Activity activity, final NativeEventCallback callback) {
        // Without a callback nothing is rendered, because the renderer itself comes from the
        // callback.
        if (isAdReady() && callback != null) {
            TANativeAdRender adRender = callback.getCustomRender(getTAAdInfo());
            // With no renderer there is no view to bind, so the failure is reported and show
            // returns without registering anything.
            if (adRender == null) {
                callback.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL,
                        "toutiao", "", "no TANativeAdRender implementation"));
                return;
            }
            // The renderer builds the layout from the wrapped data; its click and dislike views
            // are read only after onRenderView returns, so they must exist by then.
            ViewGroup viewGroup = adRender.onRenderView(activity, new TTTANativeAdData(feedAd));
            List<View> clickViews = adRender.getClickViews();
            View closeView = adRender.getDislikeView();
            // The same list is passed as both the click views and the creative-click views.
            feedAd.registerViewForInteraction(viewGroup, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
                // Plain clicks are ignored; only creative clicks below are forwarded as onAdClick.
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (callback != null) {
                        callback.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (callback != null) {
                        callback.onAdShow(getTAAdInfo());
                    }
                }
            });
            // Without a dislike view, this class wires no way to close the ad.
            if (closeView != null) {
                bindClickAction(activity, closeView, feedAd, callback);
            }
            // Kept so that dismissAd can later detach this exact view.
            adGroup = viewGroup;
            callback.onRenderSuccess(viewGroup, getTAAdInfo());
        }
    }

    private void bindClickAction(final Activity activity, final View view, final TTFeedAd ad, final NativeEventCallback callback) {
        // With use_dislike set, the close view opens the SDK dislike dialog and the ad closes only
        // when a reason is selected; otherwise a click on the close view closes it at once.
        if (useDislike) {
            final TTAdDislike dislikeDialog = ad.getDislikeDialog(activity);
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    dismissAd(callback);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (dislikeDialog != null) {
                        dislikeDialog.showDislikeDialog();
                    }
                    // Each click is also passed to SensorsDataAutoTrackHelper for click tracking,
                    // after the ad logic has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    dismissAd(callback);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Detaches adGroup only when it has a ViewGroup parent, printing any exception from
     * removeView, and reports onAdClosed to a non-null callback in every case; the feed ad itself
     * is not destroyed here.
     */
    private void dismissAd(NativeEventCallback callback) {
        if (adGroup != null) {
            if (adGroup.getParent() != null) {
                if (adGroup.getParent() instanceof ViewGroup) {
                    try {
                        ((ViewGroup)(adGroup.getParent())).removeView(adGroup);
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
}
