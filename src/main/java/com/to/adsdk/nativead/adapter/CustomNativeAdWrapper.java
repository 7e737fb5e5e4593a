/*
 * Adapts a mediation-layer custom native ad to the common NativeAdWrapper contract, so callers
 * read title, text, images and views the same way for any ad source. Every getter forwards
 * straight to the wrapped ad object with no caching or conversion, so each result reflects that
 * object's current state.
 */
package com.to.adsdk.nativead.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.to.adsdk.AdSceneConfig;

public class CustomNativeAdWrapper extends NativeAdWrapper {

    private CustomNativeAd customNativeAd;

    /**
     * Both arguments are stored as given; the scene config goes to the base class and is read back
     * through getAdController.
     */
    public CustomNativeAdWrapper(AdSceneConfig adController, CustomNativeAd customNativeAd) {
        super(adController);
        this.customNativeAd = customNativeAd;
    }

    @Override
    public Bitmap getLogo() {
        return customNativeAd.getAdLogo();
    }

    @Override
    public String getDescription() {
        return customNativeAd.getDescriptionText();
    }

    @Override
    public String getButtonText() {
        return customNativeAd.getCallToActionText();
    }

    @Override
    public String getImageUrl() {
        return customNativeAd.getMainImageUrl();
    }


    @Override
    public String getIconUrl() {
        return customNativeAd.getIconImageUrl();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return customNativeAd.getAdChoiceIconUrl();
    }

    @Override
    public String getAdFrom() {
        return customNativeAd.getAdFrom();
    }


    /**
     * The context argument is not forwarded; the wrapped ad builds its media view from the parent
     * and layout id alone.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent, int layoutId) {
        return customNativeAd.getAdMediaView(parent, layoutId);
    }

    @Override
    public View getAdIconView() {
        return customNativeAd.getAdIconView();
    }

    @Override
    public String getTitle() {
        return customNativeAd.getTitle();
    }
}
