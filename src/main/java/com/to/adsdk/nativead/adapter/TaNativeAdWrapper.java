/*
 * Adapts a third-party native ad data object to NativeAdWrapper by forwarding each getter to it.
 * The ad-choice icon URL and the source label are not taken from the wrapped object and always
 * come back null.
 */
package com.to.adsdk.nativead.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.galnonix.api.nativead.TANativeAdData;
import com.to.adsdk.AdSceneConfig;

public class TaNativeAdWrapper extends NativeAdWrapper {

    private TANativeAdData taNativeAd;

    public TaNativeAdWrapper(AdSceneConfig adController, TANativeAdData taNativeAd) {
        super(adController);
        this.taNativeAd = taNativeAd;
    }

    @Override
    public Bitmap getLogo() {
        return taNativeAd.getAdLogo();
    }

    @Override
    public String getDescription() {
        return taNativeAd.getDescription();
    }

    @Override
    public String getButtonText() {
        return taNativeAd.getButtonText();
    }

    @Override
    public String getImageUrl() {
        return taNativeAd.getAdImageUrl();
    }

    @Override
    public String getIconUrl() {
        return taNativeAd.getIconUrl();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    @Override
    public View getAdIconView() {
        return taNativeAd.getAdIconView();
    }


    /**
     * Only the context is passed on; the wrapped ad builds its media view itself, and the parent
     * and layout id are ignored.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent, int layoutId) {
        return taNativeAd.getAdMediaView(context);
    }

    @Override
    public String getTitle() {
        return taNativeAd.getTitle();
    }
}
