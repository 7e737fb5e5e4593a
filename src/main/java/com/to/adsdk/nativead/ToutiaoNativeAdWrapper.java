/*
 * Renders one TTFeedAd through a template style and wires its interaction, download and close
 * handling. render creates the template with position key "15", inflates it once into adView and
 * binds the ad through TtFeedAdWrapper. It then calls registerInteraction, which registers the
 * click views, event reporting and the close button. Closing goes through the SDK's dislike dialog
 * or directly, chosen by remote config, and both paths end in removeAdView. The lifecycle methods
 * do nothing.
 */
package com.to.adsdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.nativead.adapter.TtFeedAdWrapper;
import com.to.adsdk.nativerender.style.BaseNativeRenderStyle;
import com.to.adsdk.nativerender.style.NativeRenderFactory;
import com.to.adsdk.nativerender.style.NativeRenderStyle2;
import com.to.adsdk.download.TouTiaoDownloadListener;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.base.common.Logger;

import app.config.ListFilterConfig;
import app.config.RemoteConfig;

import java.util.List;

public class ToutiaoNativeAdWrapper extends NativeAdWrapper {
    private TTFeedAd feedAd;
    /**
     * Inflation, binding and the dislike dialog use this constructor context, not the context
     * passed to render.
     */
    private Context context;
    /**
     * Set on the first render that has a template; later renders skip inflation and registration.
     */
    private View adView;
    private NativeAdListener listener;
    private BaseNativeRenderStyle template;

    public ToutiaoNativeAdWrapper(Context context, AdSceneConfig sceneConfig, TTFeedAd feedAd) {
        super(sceneConfig);
        this.context = context;
        this.feedAd = feedAd;
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    @Override
    public void render(Context context, final NativeAdListener listener) {
        // Replaced on every call, even when no new view is built.
        this.listener = listener;
        template = NativeRenderFactory.createRenderStyle(slot, "15");
        // A NativeRenderStyle2 fallback flags the wrapper as rendered; a null template leaves the
        // listener uncalled.
        if (template instanceof NativeRenderStyle2) {
            setRendered(true);
        }
        if (adView == null) {
            if (template != null) {
                adView = LayoutInflater.from(this.context).inflate(template.getLayoutId(), null);
                // Binding is skipped when feedAd is null.
                if (feedAd != null) {
                    template.bindAdView(this.context, adView, new TtFeedAdWrapper(slot, feedAd));
                }
                registerInteraction(adView);
                this.listener.onAdRenderSuccess(adView, renderMode);
            }
        }
    }

    /**
     * Needs template to be set. The same click-view list is passed for both the click and the
     * creative-click arguments.
     */
    private void registerInteraction(final View adView) {
        List<View> clickViews = template.getClickViews();
        feedAd.registerViewForInteraction((ViewGroup) adView, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.d("ToSdk", "onAdClicked");
            }

            // Only the creative callback notifies the listener and reports the click; onAdClicked
            // just logs.
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Logger.d("ToSdk", "onAdCreativeClick", view == adView);
                if (listener != null) {
                    listener.onAdClicked(view);
                }
                reportEvent("9000000042");
                if (view != adView && ad.getInteractionType() != 3) {
                    ad.getInteractionType();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Logger.d("ToSdk", "onAdShow");
                // The impression report is triggered by the SDK's show callback, not by the
                // success callback in render.
                reportEvent("9000000041");
            }
        });
        feedAd.setDownloadListener(new TouTiaoDownloadListener(slot));
        // Runs before the dislike view is read, so the visibility check reflects the template's
        // final state.
        template.updateVisibility();
        final View closeView = template.getDislikeView();
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            ListFilterConfig adFilterConfig = RemoteConfig.getNativeAdConfig();
            // remote config decides whether closing goes through the SDK's dislike dialog
            boolean dislikeEnabled = adFilterConfig != null && adFilterConfig.dislikeEnabled;
            if (dislikeEnabled) {
                if (feedAd != null) {
                    // The cast needs the constructor's context to be an Activity.
                    final TTAdDislike dislikeDialog = feedAd.getDislikeDialog((Activity) context);
                    if (dislikeDialog != null) {
                        dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int i, String s, boolean b) {
                                removeAdView(adView);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onShow() {

                            }
                        });
                    }
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Without a dialog, a tap does nothing beyond click tracking.
                            if (dislikeDialog != null) {
                                dislikeDialog.showDislikeDialog();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        removeAdView(adView);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Needs adView to be attached to a parent. The close is reported before the listener is
     * notified.
     */
    private void removeAdView(View adView) {
        ViewGroup viewGroup = (ViewGroup) adView.getParent();
        viewGroup.removeView(adView);
        reportEvent("9000000043");
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * Every event report passes "11" and this wrapper's slot to the shared loader.
     */
    private void reportEvent(String eventCode) {
        TTAdLoader.getInstance().reportEvent(eventCode, "11", slot);
    }
}
