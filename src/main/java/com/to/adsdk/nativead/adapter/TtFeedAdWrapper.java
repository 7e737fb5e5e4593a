/*
 * Adapts a feed ad object to NativeAdWrapper. It forwards title, description, button text and
 * logo, and derives the icon URL from the ad's icon image when one exists. Its createAdView picks
 * a bundled layout by the ad's image mode, then fills it with images loaded asynchronously through
 * ImageLoader or with the video view the ad itself provides. The main image URL, ad-choice icon
 * URL, source label and icon view are always null, so callers depend on createAdView for the
 * visual content.
 */
package com.to.adsdk.nativead.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.to.adsdk.AdSceneConfig;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

public class TtFeedAdWrapper extends NativeAdWrapper {

    private static final String TAG = "TTNativeAdInfo";

    private TTFeedAd ttFeedAd;

    public TtFeedAdWrapper(AdSceneConfig adController, TTFeedAd ttFeedAd) {
        super(adController);
        this.ttFeedAd = ttFeedAd;
    }

    @Override
    public Bitmap getLogo() {
        return ttFeedAd.getAdLogo();
    }

    @Override
    public String getDescription() {
        return ttFeedAd.getDescription();
    }

    @Override
    public String getButtonText() {
        return ttFeedAd.getButtonText();
    }

    /**
     * Returns null even when the ad has images; those reach the screen only through createAdView.
     */
    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        TTImage iconImage = ttFeedAd.getIcon();
        // A missing icon image yields null rather than an error.
        if (iconImage != null) {
            return iconImage.getImageUrl();
        }
        return null;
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
        return null;
    }

    /**
     * Returns an unattached view tree, or null for any image mode not listed in the switch; parent
     * and layoutId are unused. Image loading finishes after this returns, so image slots may be
     * empty at first.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent, int layoutId) {
        View adView = null;
        Logger.d(TAG, "mTTFeedAd ImageMode", ttFeedAd.getImageMode());
        // image modes: 2, 3, 16 single picture; 4 group picture; 5, 15 video
        switch (ttFeedAd.getImageMode()) {
            case 2:
            case 3:
            case 16:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_single_pic, null);
                // Only the first image is shown. A null or empty list, or an invalid first image,
                // leaves the single-picture layout without content.
                if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                    TTImage image = ttFeedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        //显示图片
                        ImageView imageView = adView.findViewById(R.id.img_iv);
                        imageView.setAdjustViewBounds(true);
                        new ImageLoader().displayWithCallback(imageView, image.getImageUrl(),
                                new ImageLoader.LoadCallback() {
                                    @Override
                                    public void onLoadFailed() {
                                    }

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                    }
                                });
                    }
                }
                break;
            case 4:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
                // With fewer than three images, for example a list of two, loading is skipped and
                // the empty three-slot layout is returned. Each slot is then checked on its own,
                // so one invalid image blanks only that slot.
                if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() >= 3) {
                    TTImage image1 = ttFeedAd.getImageList().get(0);
                    TTImage image2 = ttFeedAd.getImageList().get(1);
                    TTImage image3 = ttFeedAd.getImageList().get(2);
                    ImageView imgIv1 = adView.findViewById(R.id.img1_iv);
                    ImageView imgIv2 = adView.findViewById(R.id.img2_iv);
                    ImageView imgIv3 = adView.findViewById(R.id.img3_iv);
                    if (image1 != null && image1.isValid()) {
                        //display image
                        new ImageLoader().display(imgIv1, image1.getImageUrl());
                    }
                    if (image2 != null && image2.isValid()) {
                        //display image
                        new ImageLoader().display(imgIv2, image2.getImageUrl());
                    }
                    if (image3 != null && image3.isValid()) {
                        //display image
                        new ImageLoader().display(imgIv3, image3.getImageUrl());
                    }
                }
                break;
            case 5:
            case 15:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
                if (adView != null) {
                    ViewGroup videoLay = adView.findViewById(R.id.video_lay);
                    View videoView = ttFeedAd.getAdView();
                    // A View can have only one parent and addView throws if it already has one, so
                    // the ad's view is added only while it is detached. removeAllViews first
                    // clears anything left in the container.
                    if (videoView != null && videoView.getParent() == null) {
                        videoLay.removeAllViews();
                        videoLay.addView(videoView);
                    }
                }

                break;
            default:
                break;
        }
        return adView;
    }

    @Override
    public String getTitle() {
        return ttFeedAd.getTitle();
    }
}
