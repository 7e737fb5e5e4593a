/*
 * Loads one GDT native express ad, whose view the SDK renders itself, and reports the result to
 * the mediation layer's NetworkAdLoadListener. loadAd works out the requested size from
 * localParams, registers a listener that keeps the first returned view, and then starts the
 * request. show must follow a successful load: it stores the event callback and triggers render,
 * so that render, exposure, click and close events reach that callback. Bidding notices, eCPM and
 * destroy all act on the stored view, so they do nothing, or return 0, until a load succeeds.
 */
package com.galnonix.network.gdt.nativead;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.callback.ad.nativead.NativeEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.network.gdt.GDTUtil;

import java.util.List;
import java.util.Map;

public class GDTTANativeExpressAd extends GDTTABaseNativeAd   {
    /**
     * loaded and noAd record which load callback fired; notifyBiddingLoss derives its reason code
     * from them.
     */
    private boolean loaded;
    private boolean noAd;
    private AdSourceCfgInfo adSourceConfig;
    private NativeExpressADView expressAdView;
    /**
     * Stays null until show runs, so SDK events that arrive before then are dropped by the null
     * checks in the listener.
     */
    private NativeEventCallback adEventListener;
    public GDTTANativeExpressAd(TABaseNativeAdAdapter nativeAdAdapter) {
        super(nativeAdAdapter);
    }

    @Override
    public void loadAd(Context context, AdSourceCfgInfo adSourceConfig, Map<String, Object> localParams, NetworkAdLoadListener adLoadListener) {
        this.adSourceConfig = adSourceConfig;
      final String codeId = adSourceConfig.getAdSlotId();
        int width = 0;
        int height = 0;
        if(localParams != null){
            try {
                // A value that is not an Integer, such as a Long or a String, makes the cast throw
                // ClassCastException, and a null value throws on unboxing. Both are caught and
                // printed, leaving 0 so the default below applies.
                if(localParams.containsKey("size_width")){
                    width = (int)localParams.get("size_width");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if(localParams.containsKey("size_height")){
                    height = (int)localParams.get("size_height");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // -1: full width, -2: automatic height
        if(width <= 0){
            width = -1;
        }
        if(height <= 0){
            height = -2;
        }
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(width, height), codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // Only the first view is kept, even if the SDK returns several; a null or empty
                // list is reported as an AD_IS_EMPTY error instead of a success.
                if(adList != null && !adList.isEmpty()){
                    expressAdView = adList.get(0);
                    loaded = true;
                    if (adLoadListener != null) {
                        adLoadListener.onAdLoaded();
                    }
                } else {
                    if (adLoadListener != null) {
                        adLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY, adSourceConfig.getSourceType(), "", "NativeExpressADView list is empty"));
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                if (adEventListener != null) {
                    adEventListener.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL, adSourceConfig.getSourceType(), "","onRenderFail"));
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (adEventListener != null) {
                    adEventListener.onRenderSuccess(nativeExpressADView, getTAAdInfo());
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                if (adEventListener != null) {
                    adEventListener.onAdShow(getTAAdInfo());
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (adEventListener != null) {
                    adEventListener.onAdClick(getTAAdInfo());
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (adEventListener != null) {
                    adEventListener.onAdClosed(getTAAdInfo());
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Set before the error is reported, so a later notifyBiddingLoss can tell the
                // no-fill case apart.
                noAd = true;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adSourceConfig.getSourceType(), String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                }
            }
        });
        // Video options are applied before loadAD, which requests a single ad.
        nativeExpressAD.setVideoOption(GDTUtil.getVideoOption(adSourceConfig));
        nativeExpressAD.loadAD(1);
    }

    @Override
    public boolean isAdReady() {
        return expressAdView != null;
    }

    @Override
    public void destroy() {
        if(expressAdView != null){
            expressAdView.destroy();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }



    @Override
    public void show(Activity activity, NativeEventCallback adEventListener) {
        // Calling show before a successful load does nothing and reports nothing to
        // adEventListener; the listener is stored first so the render callbacks can reach it.
        if(isAdReady()){
            this.adEventListener = adEventListener;
            expressAdView.render();
        }
    }

    @Override
    public void notifyBiddingLoss() {
        if(expressAdView != null){
            // The reason code is 1 if a load succeeded, otherwise 3 if onNoAD fired, otherwise 2.
            // A loss is sent only when a view was kept.
            expressAdView.sendLossNotification(0, loaded ? 1 : noAd ? 3 : 2, "");
        }
    }

    @Override
    public void notifyBiddingWin() {
        if(expressAdView != null){
            // The win is reported at the raw eCPM returned by the SDK, not the value scaled down
            // in getECPM.
            expressAdView.sendWinNotification(expressAdView.getECPM());
        }
    }

    @Override
    public double getECPM() {
        if (expressAdView != null) {
            // Scaled down by 100 for the mediation layer; for example, an SDK eCPM of 1500 returns
            // 15.0.
            return expressAdView.getECPM()/100.0;
        }
        return 0;
    }



}
