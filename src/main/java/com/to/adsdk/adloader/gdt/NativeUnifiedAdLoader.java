/*
 * Loads one unified native ad through NativeUnifiedAD and hands the first item, wrapped in
 * GdtNativeAdWrapper, to the load callback. doLoad registers the listener, starts the request with
 * loadData and then reports onAdRequest. Fallback goes through AdManager.preloadAd, as in
 * GdtAdLoader.loadNativeAd.
 */
package com.to.adsdk.adloader.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.nativead.GdtNativeAdWrapper;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

import java.util.List;

public class NativeUnifiedAdLoader extends GdtBaseAdLoader<GdtNativeAdWrapper> {
    private static final String TAG3 = "ToGDTNativeUnifiedAdLoader";

    public NativeUnifiedAdLoader(Context context, AdSceneConfig adConfig, AdLoadCallback callback) {
        super(context, adConfig, callback);
    }

    @Override
    protected void doLoad(@NonNull AdLoadCallback callback) {
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, getRequestId(),
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        Logger.d("ToSdk", TAG3, "onADLoaded");
                        // A null or empty list is reported as an error.
                        if (list != null && !list.isEmpty()) {
                            callback.onAdLoaded(
                                    new GdtNativeAdWrapper(config, list.get(0)),
                                    createResultInfo(), false);
                        } else {
                            callback.onAdError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), createResultInfo());
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Logger.d("ToSdk", TAG3, "onNoAD");
                        // Type 3 carries the SDK's error code and message, unlike the -9996 of
                        // type 1 raised above when the list is empty.
                        callback.onAdError(
                                new AdErrorInfo(3, String.valueOf(adError.getErrorCode()),
                                        adError.getErrorMsg()),
                                createResultInfo());
                    }
                });
        // Asks for one ad, which is why only list.get(0) is used.
        nativeUnifiedAD.loadData(1);
        callback.onAdRequest(createResultInfo());
    }


    @Override
    protected void requestAd(Context context, AdSceneConfig adConfig, AdLoadCallback callback) {
        AdManager.getInstance().preloadAd(context, adConfig, callback);
    }
}
