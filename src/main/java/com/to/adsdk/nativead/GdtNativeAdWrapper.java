/*
 * Wraps one unified native ad from the qq.e SDK so it can be shown through a template style and
 * reported to GdtAdLoader. render asks NativeRenderFactory for a template, inflates its layout
 * into a NativeAdContainer and then calls bindAdToView. bindAdToView hands the container and the
 * template's click views to the ad and registers its event callbacks. The listener, container and
 * template are kept in fields that those later callbacks read. Status changes refresh the
 * call-to-action label, and a tap on the dislike view detaches the container and tells the
 * listener.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.nativerender.style.BaseNativeRenderStyle;
import com.to.adsdk.nativerender.style.NativeRenderFactory;
import com.to.adsdk.nativerender.style.NativeRenderStyle2;
import com.to.adsdk.adloader.GdtAdLoader;

import app.ad.AdInfoReport;

import java.util.List;

public class GdtNativeAdWrapper extends NativeAdWrapper {

    public static final String TAG = "GDTNativeAdWrap";
    private NativeAdListener listener;
    private NativeAdContainer adContainer;
    private BaseNativeRenderStyle template;
    /**
     * The ad handed in at construction; resume, destroy and render all return without effect when
     * it is null.
     */
    private NativeUnifiedADData gdtAd;

    public GdtNativeAdWrapper(AdSceneConfig sceneConfig, NativeUnifiedADData ad) {
        super(sceneConfig);
        gdtAd = ad;
    }

    @Override
    public void resume() {
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
    }

    @Override
    public void pause() {

    }

    public NativeUnifiedADData getGdtAd() {
        return gdtAd;
    }

    public AdInfoReport getAdShowInfo() {
        return GdtAdLoader.getInstance().buildResultInfo(slot);
    }

    /**
     * Sets the call-to-action label from the ad's app state, and does nothing until render has set
     * template. Non-app ads always read "浏览". For app ads each status code picks a label; for
     * example, status 4 shows the download progress, so progress 37 reads "37%". Unknown codes
     * fall back to the non-app label.
     */
    public void updateCtaText() {
        if (gdtAd != null && template != null) {
            TextView ctaView = template.getCtaView();
            if (!gdtAd.isAppAd()) {
                ctaView.setText("浏览");
                return;
            }
            switch (gdtAd.getAppStatus()) {
                case 0:
                    ctaView.setText("下载");
                    break;
                case 1:
                    ctaView.setText("启动");
                    break;
                case 2:
                    ctaView.setText("更新");
                    break;
                case 4:
                    ctaView.setText(gdtAd.getProgress() + "%");
                    break;
                case 8:
                    ctaView.setText("安装");
                    break;
                case 16:
                    ctaView.setText("下载失败，重新下载");
                    break;
                default:
                    ctaView.setText("浏览");
                    break;
            }
        }
    }


    /**
     * A later call still replaces listener and template, but it builds no new view because
     * adContainer is already set.
     */
    @Override
    public void render(Context context, NativeAdListener listener) {
        if (gdtAd == null) return;
        this.listener = listener;
        // The factory chooses a style for this slot with position key "8"; a NativeRenderStyle2
        // result flags the wrapper as rendered. A null template means nothing is inflated and the
        // listener is never called.
        template = NativeRenderFactory.createRenderStyle(slot, "8");
        if (template instanceof NativeRenderStyle2) {
            setRendered(true);
        }
        if (adContainer == null) {
            if (template != null) {
                View view = LayoutInflater.from(context).inflate(template.getLayoutId(), null);
                // The template reads the ad's fields through the adapter-package class of the same
                // simple name, which wraps the slot and the ad.
                template.bindAdView(context, view, new com.to.adsdk.nativead.adapter.GdtNativeAdWrapper(slot, gdtAd));
                adContainer = new NativeAdContainer(context);
                adContainer.addView(view);
                // Must come after the inflated view is inside adContainer, because the ad binds to
                // that container and to the template's click views.
                bindAdToView(context);
                this.listener.onAdRenderSuccess(adContainer, renderMode);
            }
        }
    }


    private void bindAdToView(Context context) {
        List<View> clickViews = template.getClickViews();
        // The third argument, null, is passed unchanged to the SDK.
        gdtAd.bindAdToView(context, adContainer, null, clickViews);
        gdtAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "广告曝光");
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "广告被点击");
                reportEvent("9000000042");
            }

            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "广告状态变化");
                // App download and install progress arrives here, so the label follows the state
                // without another render.
                updateCtaText();
            }
        });

        // Runs once right after binding, so the label is correct before any status change arrives.
        updateCtaText();
        template.updateVisibility();

        // Read after updateVisibility, so a close handler is attached only when the template left
        // the dislike view shown.
        View closeView = template.getDislikeView();
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Detaches the container from whatever parent the caller added it to, then
                    // reports the close and notifies the listener.
                    ViewGroup vg = (ViewGroup) adContainer.getParent();
                    vg.removeView(adContainer);
                    reportEvent("9000000043");
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Every event report passes "11" and this wrapper's slot to the shared loader.
     */
    private void reportEvent(String eventCode) {
        GdtAdLoader.getInstance().reportEvent(eventCode, "11", slot);
    }

    private void reportError(final AdError error) {
        GdtAdLoader.getInstance().reportError("11", slot, error);
    }

    private void reportDuration(long duration) {
        GdtAdLoader.getInstance().reportDuration("11", slot, duration);
    }

}
