/*
 * Defines the common read-only surface each ad source adapter exposes: text, image URLs, optional
 * views and a way to build the ad's display view. Subclasses return null for parts their source
 * lacks, so callers must check every value.
 */
package com.to.adsdk.nativead.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdSceneConfig;

public abstract class NativeAdWrapper {

    /**
     * Scene configuration fixed at construction; no setter exists.
     */
    private AdSceneConfig adController;

    public NativeAdWrapper(AdSceneConfig adController) {
        this.adController = adController;
    }

    public AdSceneConfig getAdController() {
        return adController;
    }

    public abstract Bitmap getLogo();

    public abstract View getAdIconView();

    public abstract String getAdFrom();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract String getAdChoiceIconUrl();

    public abstract String getTitle();

    public abstract String getButtonText();

    public abstract String getImageUrl();

    public abstract View createAdView(Context context, ViewGroup parent, int layoutId);

}
