/*
 * Implements the AnyThink native renderer contract for one NativeAd. createView supplies a single
 * reusable FrameLayout. renderAdView fills it either with the SDK's express media view or with an
 * inflated template style bound through CustomNativeAdWrapper. Closing runs through the NativeAd's
 * dislike callback or a direct click handler, chosen by remote native-ad config; both paths end in
 * closeView, which removes views and notifies the RenderListener. The owner must set the
 * RenderListener before rendering and reads getClickViews afterwards.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.nativead.adapter.CustomNativeAdWrapper;
import com.to.adsdk.nativerender.style.BaseNativeRenderStyle;
import com.to.adsdk.nativerender.style.NativeRenderFactory;
import com.to.adsdk.nativerender.style.NativeRenderStyle2;
import com.to.base.common.DeviceInfoUtils;

import app.config.ListFilterConfig;
import app.config.RemoteConfig;

import java.util.List;

public class NativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {

    private static final String TAG = "ATNativeRender";
    /**
     * Inflation and resource lookups use this constructor context, not the context passed to
     * createView.
     */
    Context context;
    View rootView;
    /**
     * Recorded by createView and reused as the factory's position key and in closeView's removal
     * rule.
     */
    int adPosition;

    private AdSceneConfig config;
    private NativeAd nativeAd;
    private BaseNativeRenderStyle template;

    /**
     * Tells the owning wrapper when the factory fell back to NativeRenderStyle2 and when the ad
     * was closed.
     */
    public interface RenderListener {
        void onTemplateFallback();

        void onAdClose();
    }

    RenderListener listener;

    public NativeAdRenderer(Context context, NativeAd nativeAd, AdSceneConfig config) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.config = config;
    }

    @Override
    public View createView(Context context, int i) {
        adPosition = i;
        if (rootView == null) {
            rootView = new FrameLayout(context);
            rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    @Override
    public void renderAdView(final View view, CustomNativeAd customNativeAd) {
        // Express ads supply their own view, added at full width and wrapped height on a white
        // background; closing is handled only by the dislike callback.
        if (customNativeAd.isNativeExpress()) {
            view.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            View bannerView = customNativeAd.getAdMediaView(view, view.getWidth());
            ViewGroup vg = (ViewGroup) view;
            vg.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bindDislike(view);
        } else {
            template = NativeRenderFactory.createRenderStyle(config, String.valueOf(adPosition));
            // The fallback is reported only if setRenderListener ran before this call.
            if (template instanceof NativeRenderStyle2) {
                if (listener != null) {
                    listener.onTemplateFallback();
                }
            }
            // With a null template nothing is added to the root.
            if (template != null) {
                View child = LayoutInflater.from(context).inflate(template.getLayoutId(), null);
                ViewGroup vg = (ViewGroup) view;
                vg.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                template.bindAdView(context, child, new CustomNativeAdWrapper(config, customNativeAd));
                template.updateVisibility();
                View closeView = template.getDislikeView();
                // Checked after updateVisibility, so hidden dislike views get no close handling.
                if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
                    ListFilterConfig adFilterConfig = RemoteConfig.getNativeAdConfig();
                    // remote config decides whether closing goes through the SDK's dislike callback
                    boolean dislikeEnabled = adFilterConfig != null && adFilterConfig.dislikeEnabled;
                    if (dislikeEnabled) {
                        bindDislike(view);
                        // Hands the close view to the ad through its extra info, so the SDK can
                        // tie it to the dislike callback bound just above.
                        customNativeAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder()
                                .setCloseView(closeView)
                                .build());
                    } else {
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                closeView(view);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Repeated rapid taps return early, which also skips the listener. Position 8 clears every
     * child of the parent; other positions remove only this view. The listener is notified even
     * when the view has no parent.
     */
    private void closeView(View v) {
        if (DeviceInfoUtils.isRapidCall()) {
            return;
        }
        ViewGroup vg = (ViewGroup) v.getParent();
        if (vg != null) {
            if ("8".equals(String.valueOf(adPosition))) {
                vg.removeAllViews();
            } else {
                vg.removeView(v);
            }
        }
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /**
     * Binds only when a NativeAd was supplied; the callback closes the view passed here, which is
     * the root from createView.
     */
    private void bindDislike(final View view) {
        if (nativeAd != null) {
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    closeView(view);
                }
            });
        }
    }

    /**
     * Returns null before renderAdView has built a template, and also for express ads.
     */
    public List<View> getClickViews() {
        if (template != null) {
            return template.getClickViews();
        }
        return null;
    }

    public void setRenderListener(RenderListener listener) {
        this.listener = listener;
    }
}
