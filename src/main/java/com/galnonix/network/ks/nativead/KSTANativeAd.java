/*
 * Connects the SDK's self-rendered native ad to a renderer supplied by the app through
 * NativeEventCallback. loadAd stores the config and the first returned ad. show asks the callback
 * for a TANativeAdRender and lets it build a layout from an SKTANativeAdData wrapper. It then
 * registers the renderer's click views with the SDK and adds a dislike handler that detaches the
 * layout. Both a loaded ad and a non-null callback are needed: the renderer and every event go
 * through the callback, so show does nothing without it.
 */
package com.galnonix.network.ks.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.api.nativead.TANativeAdRender;
import com.galnonix.callback.ad.nativead.NativeEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;
import com.galnonix.network.ks.KSUtil;

import java.util.List;
import java.util.Map;

public class KSTANativeAd extends KSTABaseNativeAd {

    private KsNativeAd nativeAd;
    /**
     * Kept from loadAd because show needs it for error source types and the data wrapper.
     */
    private AdSourceCfgInfo adSourceInfo;

    public KSTANativeAd(TABaseNativeAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isAdReady() {
        return nativeAd != null;
    }

    @Override
    public void loadAd(Context context, final AdSourceCfgInfo adSourceInfo, Map<String, Object> extraMap,
                       final NetworkAdLoadListener loadListener) {
        this.adSourceInfo = adSourceInfo;
        String adUnitId = adSourceInfo.getAdSlotId();
        KsScene adScene = new KsScene.Builder(KSUtil.parseLong(adUnitId))
                .adNum(1).build();
        KsAdSDK.getLoadManager().loadNativeAd(adScene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {

                if (loadListener != null) {
                    loadListener.onAdLoadError(
                            TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE,
                                    adSourceInfo.getSourceType(), String.valueOf(code), msg));
                }
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null or empty list is reported as AD_IS_EMPTY, and nativeAd keeps any earlier
                // value.
                if (list == null || list.isEmpty()) {
                    if (loadListener != null) {
                        loadListener.onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_IS_EMPTY,
                                adSourceInfo.getSourceType(), "", "KsNativeAd list is empty"));
                    }
                    return;
                }
                nativeAd = list.get(0);
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }

        });
    }
    /**
     * Holds the most recently rendered layout. The dislike handler reads this field when clicked,
     * so it acts on the latest layout rendered by this instance.
     */
    private ViewGroup  adContainer;
    @Override
    public void show(Activity activity, final NativeEventCallback eventCallback) {
        if (isAdReady() && eventCallback != null) {
            TANativeAdRender render = eventCallback.getCustomRender(getTAAdInfo());
            // Without a custom renderer there is no way to lay the ad out, so rendering fails and
            // nothing is registered with the SDK.
            if (render == null) {
                eventCallback.onRenderFail(getTAAdInfo(), TAAdError.genTAAdError(TAAdErrorConst.AD_RENDER_FAIL,
                        adSourceInfo.getSourceType(), "", "no TANativeAdRender implementation"));
                return;
            }
            adContainer = render.onRenderView(activity, new SKTANativeAdData(nativeAd, adSourceInfo));
            // Only the views the renderer returns here are registered for clicks with the SDK,
            // together with the container.
            List<View> viewList=render.getClickViews();
            nativeAd.registerViewForInteraction(adContainer, viewList, new KsNativeAd.AdInteractionListener() {

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    // Returns false and never uses the given click listener, so the app does not
                    // take over the download dialog.
                    return false;
                }

                @Override
                public void onAdShow(KsNativeAd nativeAd) {
                    eventCallback.onAdShow(getTAAdInfo());
                }

                @Override
                public void onAdClicked(View view, KsNativeAd nativeAd) {
                    eventCallback.onAdClick(getTAAdInfo());

                }
            });
            View dislikeButton = render.getDislikeView();
            if (dislikeButton != null) {
                dislikeButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The layout is detached only if it currently has a ViewGroup parent. A
                        // failed removal is printed, and closing is still reported.
                        if (adContainer != null && adContainer.getParent() != null
                                && adContainer.getParent() instanceof ViewGroup) {
                            try {
                                ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        eventCallback.onAdClosed(getTAAdInfo());
                        // Passes the click to the analytics auto-track helper, matching the
                        // @SensorsDataInstrumented marker on this method.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // Runs after the interaction and dislike wiring, so the layout delivered here is
            // already fully set up.
            eventCallback.onRenderSuccess(adContainer, getTAAdInfo());
        }
    }
}
