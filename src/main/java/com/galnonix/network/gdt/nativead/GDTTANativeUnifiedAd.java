/*
 * Loads one GDT unified native ad and shows it through a caller-supplied TANativeAdRender, because
 * the SDK returns only ad data and no view. loadAd keeps the first NativeUnifiedADData and reports
 * success or failure to the NetworkAdLoadListener. show asks the event callback for a renderer and
 * wraps the data in GDTTANativeAdData for it. It then places the rendered view in a
 * NativeAdContainer and binds clicks, status updates, video and a dislike button to the SDK ad
 * before reporting render success. Bidding notices, eCPM, resume and destroy all act on the stored
 * ad data and do nothing until a load succeeds.
 */
package com.galnonix.network.gdt.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.api.nativead.TANativeAdRender;
import com.galnonix.callback.ad.nativead.NativeEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.network.gdt.GDTUtil;

import java.util.List;
import java.util.Map;

public class GDTTANativeUnifiedAd extends GDTTABaseNativeAd {
    private NativeUnifiedADData unifiedAdData;
    /**
     * Load-outcome flags, read only to pick the loss reason code in notifyBiddingLoss.
     */
    private boolean loaded;
    private boolean noAd;
    private AdSourceCfgInfo adSourceConfig;
    /**
     * Holds the container from the latest show call, so the dislike handler can detach it from its
     * parent.
     */
    private NativeAdContainer adContainer;
    public GDTTANativeUnifiedAd(TABaseNativeAdAdapter nativeAdAdapter) {
        super(nativeAdAdapter);
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceConfig, Map<String, Object> localParams, NetworkAdLoadListener adLoadListener) {
        this.adSourceConfig = adSourceConfig;
        final String codeId = adSourceConfig.getAdSlotId();

        NativeADUnifiedListener unifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Only the first item is kept; a null or empty list becomes an AD_IS_EMPTY error
                // rather than a success.
                if(list != null && !list.isEmpty()){
                    unifiedAdData = list.get(0);
                    loaded = true;
                    if (adLoadListener != null) {
                        adLoadListener.onAdLoaded();
                    }
                } else {
                    if (adLoadListener != null) {
                        adLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adSourceConfig.getSourceType(), "", "NativeUnifiedADData list is empty"));
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                noAd = true;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceConfig.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                }
            }
        };
        // Requests a single ad. Results arrive asynchronously through unifiedListener, so
        // isAdReady stays false until onADLoaded stores the data.
        NativeUnifiedAD nativeUnifiedAD  = new NativeUnifiedAD(context, codeId, unifiedListener);
        nativeUnifiedAD.loadData(1);
    }

    @Override
    public boolean isAdReady() {
        return unifiedAdData != null;
    }

    @Override
    public void destroy() {
        if (unifiedAdData != null) {
            unifiedAdData.destroy();
        }
    }

    @Override
    public void resume() {
        if(unifiedAdData != null){
            unifiedAdData.resume();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void show(Activity activity, NativeEventCallback adEventListener) {
        // adEventListener must be non-null here, because it is used to fetch the renderer without
        // a check.
        if (isAdReady()) {
            TANativeAdRender customRender = adEventListener.getCustomRender(getTAAdInfo());
            // Without a renderer nothing can be drawn, so show reports a render failure and
            // returns before building any views.
            if (customRender == null){
                adEventListener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, "gdt", "", "no TANativeAdRender implementation"));
                return;
            }
            final GDTTANativeAdData tanxNativeAdvertData = new GDTTANativeAdData(unifiedAdData, adSourceConfig);
            ViewGroup template = customRender.onRenderView(activity, tanxNativeAdvertData);
            // The rendered template goes into the SDK's NativeAdContainer, which is the container
            // handed to bindAdToView below.
            adContainer = new NativeAdContainer(activity);
            adContainer.addView(template);

            List<View> clickViews = customRender.getClickViews();
            TextView ctaView = customRender.getCtaView();
            // The SDK handles taps on clickViews and reports them back through onADClicked in the
            // listener set next.
            unifiedAdData.bindAdToView(activity, adContainer, null, clickViews);
            unifiedAdData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADError(AdError adError) {
                    adEventListener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, adSourceConfig.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                }

                @Override
                public void onADExposed() {
                    adEventListener.onAdShow(getTAAdInfo());
                }

                @Override
                public void onADStatusChanged() {
                    // Refreshes the CTA text on every app status change by reusing getButtonText,
                    // so the label follows download progress; an empty label leaves the current
                    // text in place.
                    if (ctaView != null) {
                        String callToAction = tanxNativeAdvertData.getButtonText();
                        if (!TextUtils.isEmpty(callToAction)) {
                            ctaView.setText(callToAction);
                        }
                    }
                }

                @Override
                public void onADClicked() {
                    adEventListener.onAdClick(getTAAdInfo());
                }
            });

            // getAdMediaView returns a MediaView only for video ads, so non-video ads skip video
            // binding entirely.
            View mediaView = tanxNativeAdvertData.getAdMediaView(activity);
            if(mediaView instanceof MediaView){
                VideoOption videoOption = GDTUtil.getVideoOption(adSourceConfig);
                // Video playback events are received here but not forwarded to adEventListener.
                unifiedAdData.bindMediaView((MediaView) mediaView, videoOption, new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {
                    }

                    @Override
                    public void onVideoReady() {
                    }

                    @Override
                    public void onVideoLoaded(int duration) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onVideoStop() {

                    }

                    @Override
                    public void onVideoClicked() {

                    }
                });
            }

            View disLikeView = customRender.getDislikeView();
            if (disLikeView != null) {
                disLikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The removal is guarded and wrapped in a try block, so the close event is
                        // still reported if the container is already detached or its parent
                        // refuses the removal.
                        if(adContainer != null && adContainer.getParent() != null && adContainer.getParent() instanceof ViewGroup){
                            try {
                                ((ViewGroup)adContainer.getParent()).removeView(adContainer);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        adEventListener.onAdClosed(getTAAdInfo());
                        // Records the click with the Sensors Data analytics helper after the close
                        // has been reported.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // Success is reported as soon as binding finishes; SDK errors that arrive later come
            // through onADError as render failures.
            adEventListener.onRenderSuccess(adContainer, getTAAdInfo());
        }
    }

    @Override
    public void notifyBiddingLoss() {
        if(unifiedAdData != null){
            // The reason code is 1 after a successful load, otherwise 3 after onNoAD, otherwise 2.
            // Nothing is sent without ad data.
            unifiedAdData.sendLossNotification(0, loaded ? 1 : noAd ? 3 : 2, "");
        }
    }

    @Override
    public void notifyBiddingWin() {
        if(unifiedAdData != null){
            unifiedAdData.sendWinNotification(unifiedAdData.getECPM());
        }
    }

    @Override
    public double getECPM() {
        if (unifiedAdData != null) {
            // Divides the SDK value by 100; for example, 2500 becomes 25.0, while the win notice
            // above passes the raw value.
            return unifiedAdData.getECPM()/100.0;
        }
        return 0;
    }

}
