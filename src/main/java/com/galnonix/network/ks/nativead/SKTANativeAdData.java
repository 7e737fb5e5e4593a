/*
 * Exposes the fields of one loaded SDK native ad through the framework's TANativeAdData, so a
 * custom renderer can read text, images, a logo and a video view. The app name serves as the
 * title. No icon view is provided, only an icon URL. The stored config supplies the sound setting
 * for the media view.
 */
package com.galnonix.network.ks.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.nativead.TANativeAdData;

import java.util.List;

public class SKTANativeAdData implements TANativeAdData {

    private KsNativeAd nativeAd;
    private AdSourceCfgInfo adSourceInfo;

    public SKTANativeAdData(KsNativeAd nativeAd, AdSourceCfgInfo adSourceInfo) {
        this.nativeAd = nativeAd;
        this.adSourceInfo = adSourceInfo;
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getAppIconUrl();
    }

    @Override
    public View getAdIconView() {
        // Always null, so renderers must load the icon from getIconUrl.
        return null;
    }

    @Override
    public String getTitle() {
        return nativeAd.getAppName();
    }

    @Override
    public String getDescription() {
        return nativeAd.getAdDescription();
    }

    @Override
    public String getAdImageUrl() {
        // Uses only the first image. It returns null when the list is null, empty, or starts with
        // a null entry.
        List<KsImage> imageList = nativeAd.getImageList();
        if (imageList == null || imageList.isEmpty()) {
            return null;
        }
        KsImage imageData = imageList.get(0);
        if (imageData == null) {
            return null;
        }
        return imageData.getImageUrl();
    }

    @Override
    public Bitmap getAdLogo() {
        return nativeAd.getSdkLogo();
    }

    @Override
    public String getButtonText() {
        return nativeAd.getActionDescription();
    }

    @Override
    public View getAdMediaView(Context context) {
        // Read from the config on every call, and each call asks the SDK for a new video view
        // rather than reusing one.
        boolean soundEnabled = !adSourceInfo.isSilent();
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(soundEnabled) //是否开启声音
                .build();
        View videoView = nativeAd.getVideoView(context, videoPlayConfig);
        return videoView;
    }
}
