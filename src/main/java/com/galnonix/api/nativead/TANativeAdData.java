package com.galnonix.api.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * The assets of a self-rendered native ad, as a host render reads them.
 */
public interface TANativeAdData {
    String getTitle();

    String getDescription();

    String getButtonText();

    String getIconUrl();

    String getAdImageUrl();

    Bitmap getAdLogo();

    View getAdIconView();

    View getAdMediaView(Context context);
}
