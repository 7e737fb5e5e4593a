/*
 * Adapts a loaded TTFeedAd to the TANativeAdData interface, so a custom renderer can read its
 * texts, image and icon URLs, logo and media view; each getter reads the wrapped ad on every call
 * without caching.
 */
package com.galnonix.network.tt.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.galnonix.api.nativead.TANativeAdData;

import java.util.List;

/**
 * native ad data backed by a TTFeedAd
 */
public class TTTANativeAdData implements TANativeAdData {

    private TTFeedAd feedAd;

    public TTTANativeAdData(@NonNull TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public String getAdImageUrl() {
        // Only the first image is used; a null or empty list, or a null first entry, yields null.
        List<TTImage> images = feedAd.getImageList();
        if (images != null && !images.isEmpty()) {
            TTImage image = images.get(0);
            if (image != null) {
                return image.getImageUrl();
            }
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        // An ad without an icon yields null rather than failing.
        TTImage icon = feedAd.getIcon();
        if (icon != null) {
            return icon.getImageUrl();
        }
        return null;
    }

    @Override
    public String getButtonText() {
        return feedAd.getButtonText();
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public Bitmap getAdLogo() {
        return feedAd.getAdLogo();
    }

    @Override
    public View getAdMediaView(Context context) {
        // The context argument is unused; the view comes straight from the feed ad.
        return feedAd.getAdView();
    }

    // no icon view is provided, return null
    @Override
    public View getAdIconView() {
        return null;
    }
}
