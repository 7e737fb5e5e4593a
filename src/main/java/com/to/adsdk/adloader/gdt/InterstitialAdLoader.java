/*
 * Interstitial loader created by GdtAdLoader.loadFeedAd. doLoad passes the work and the callback
 * straight to GdtInterstitialWrapper, and requestAd falls back to AdManager.requestAd.
 */
package com.to.adsdk.adloader.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.wrapper.interstitial.GdtInterstitialWrapper;

public class InterstitialAdLoader extends GdtBaseAdLoader<GdtInterstitialWrapper> {
    private static final String TAG4 = "ToGDTInterstitialAdLoader";

    public InterstitialAdLoader(Context context, AdSceneConfig adConfig, AdLoadCallback callback) {
        super(context, adConfig, callback);
    }

    @Override
    protected void doLoad(@NonNull AdLoadCallback callback) {
        // The cast needs an Activity context; GdtAdLoader.loadFeedAd checks this before it builds
        // this loader. onAdRequest is raised right after the wrapper starts loading.
        GdtInterstitialWrapper wrapper = new GdtInterstitialWrapper((Activity) context,
                config, callback);
        wrapper.loadAd();
        callback.onAdRequest(createResultInfo());
    }

    @Override
    protected void requestAd(Context context, AdSceneConfig adConfig, AdLoadCallback callback) {
        AdManager.getInstance().requestAd(context, adConfig, callback);
    }
}
