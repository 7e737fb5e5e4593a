/*
 * Adapts a unified native ad object to NativeAdWrapper by forwarding the text and image URL
 * getters and returning null for the logo, ad-choice icon, source label and icon view. Most of the
 * work is in createAdView. It picks a bundled layout by the ad's pattern type, inflates it without
 * a parent, and fills its image views asynchronously through ImageLoader. For video ads it shows
 * the cover image first and preloads the video. Only after caching succeeds does it bind the
 * playable media view and fade the cover out.
 */
package com.to.adsdk.nativead.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdSceneConfig;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

public class GdtNativeAdWrapper extends NativeAdWrapper {

    private static final String TAG = "GDTNativeAdInfo";

    /**
     * The wrapped ad. The getters and createAdView read from it, and the video path keeps using it
     * inside callbacks after createAdView has returned.
     */
    private NativeUnifiedADData nativeUnifiedAd;

    public GdtNativeAdWrapper(AdSceneConfig adController, NativeUnifiedADData nativeUnifiedAd) {
        super(adController);
        this.nativeUnifiedAd = nativeUnifiedAd;
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public String getDescription() {
        return nativeUnifiedAd.getDesc();
    }

    @Override
    public String getButtonText() {
        return nativeUnifiedAd.getCTAText();
    }

    @Override
    public String getImageUrl() {
        return nativeUnifiedAd.getImgUrl();
    }

    @Override
    public String getIconUrl() {
        return nativeUnifiedAd.getIconUrl();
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
     * Returns a detached view tree that the caller must attach; parent and layoutId are not used.
     * Pattern types other than 1 to 4 yield null, so callers must handle a null view. Image loads
     * and video binding finish after this method returns, so the view may at first appear empty or
     * show only the cover.
     */
    @Override
    public View createAdView(final Context context, ViewGroup parent, int layoutId) {
        final View adView;
        int adPatternType = nativeUnifiedAd.getAdPatternType();
        Logger.d(TAG, "getAdPatternType", adPatternType,
                nativeUnifiedAd.getImgUrl());
        // pattern types: 1, 4 single picture; 2 video; 3 group picture
        if (adPatternType == 1
                || adPatternType == 4) {
            // The layout is inflated with no root, so it comes back unattached and the caller
            // decides where it goes.
            adView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_single_pic, null);
            ImageView imageView = adView.findViewById(R.id.img_iv);
            // Adjusting view bounds lets the image view take the loaded bitmap's aspect ratio
            // instead of keeping a fixed box.
            imageView.setAdjustViewBounds(true);
            // The load is asynchronous and both callbacks are empty, so a failed load simply
            // leaves the image view blank.
            new ImageLoader().displayWithCallback(imageView, nativeUnifiedAd.getImgUrl(),
                    new ImageLoader.LoadCallback() {
                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                        }
                    });
        } else if (adPatternType == 3) {
            // Reuses the three-image layout shared with the feed ad wrapper and fills its three
            // slots from the first three entries of the image list.
            adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
            // With a null list or fewer than three entries, for example two URLs, no image is
            // loaded and the three-slot layout is returned empty; entries beyond the third are
            // ignored.
            if (nativeUnifiedAd.getImgList() != null && nativeUnifiedAd.getImgList().size() >= 3) {
                String image1 = nativeUnifiedAd.getImgList().get(0);
                String image2 = nativeUnifiedAd.getImgList().get(1);
                String image3 = nativeUnifiedAd.getImgList().get(2);
                ImageView imgIv1 = adView.findViewById(R.id.img1_iv);
                ImageView imgIv2 = adView.findViewById(R.id.img2_iv);
                ImageView imgIv3 = adView.findViewById(R.id.img3_iv);
                // Each URL is checked on its own, so a null second entry leaves only that slot
                // blank while the first and third still load.
                if (image1 != null ) {
                    //display image
                    new ImageLoader().display(imgIv1, image1);
                }
                if (image2 != null) {
                    //display image
                    new ImageLoader().display(imgIv2, image2);
                }
                if (image3 != null ) {
                    //display image
                    new ImageLoader().display(imgIv3, image3);
                }
            }
        } else if (adPatternType == 2) {
            // The video layout holds a MediaView for playback and a cover ImageView; the cover is
            // loaded first so something is visible while the video downloads.
            adView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_video, null);
            final MediaView mediaView = adView.findViewById(R.id.video_lay);
            final ImageView imageView = adView.findViewById(R.id.img_iv);
            imageView.setAdjustViewBounds(true);
            new ImageLoader().displayWithCallback(imageView, nativeUnifiedAd.getImgUrl(),
                    new ImageLoader.LoadCallback() {
                @Override
                public void onLoadFailed() {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {

                }
            });
            // Binding waits until preloading reports the video cached; if caching fails, only a
            // log line is written and the cover image remains the final content.
            nativeUnifiedAd.preloadVideo(new VideoPreloadListener() {
                @Override
                public void onVideoCacheFailed(int errorCode, String message) {
                    Logger.d(TAG, "onVideoCacheFailed", errorCode, message);
                }

                @Override
                public void onVideoCached() {
                    Logger.d(TAG, "onVideoCached");
                    // Posting to the media view's message queue runs the fade and the bind on the
                    // UI thread, whichever thread delivers the cache callback.
                    mediaView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cover fades to fully transparent over 300 ms rather than being
                            // removed, so it keeps its place in the layout.
                            imageView.animate().alpha(0f).setDuration(300);
                            // Playback is set to start muted with auto-play policy 1; the listener
                            // only logs player events and does nothing on click or stop.
                            nativeUnifiedAd.bindMediaView(mediaView,
                                    new VideoOption.Builder()
                                            .setAutoPlayMuted(true)
                                            .setAutoPlayPolicy(1)
                                            .build(), new NativeADMediaListener() {
                                        @Override
                                        public void onVideoCompleted() {
                                            Logger.d(TAG, "onVideoCompleted: ");
                                        }

                                        @Override
                                        public void onVideoClicked() {
                                        }

                                        @Override
                                        public void onVideoError(AdError adError) {
                                            Logger.d(TAG, "onVideoError: ");
                                        }

                                        @Override
                                        public void onVideoInit() {
                                            Logger.d(TAG, "onVideoInit: ");
                                        }

                                        @Override
                                        public void onVideoLoading() {
                                            Logger.d(TAG, "onVideoLoading: ");
                                        }

                                        @Override
                                        public void onVideoReady() {
                                            Logger.d(TAG, "onVideoReady: ");
                                        }

                                        @Override
                                        public void onVideoLoaded(int i) {
                                            Logger.d(TAG, "onVideoLoaded: ");
                                        }

                                        @Override
                                        public void onVideoStart() {
                                            Logger.d(TAG, "onVideoStart: ");
                                        }

                                        @Override
                                        public void onVideoPause() {
                                            Logger.d(TAG, "onVideoPause: ");
                                        }

                                        @Override
                                        public void onVideoStop() {

                                        }

                                        @Override
                                        public void onVideoResume() {
                                            Logger.d(TAG, "onVideoResume: ");
                                        }
                                    });
                        }
                    });
                }
            });
        } else {
            adView = null;
        }
        return adView;
    }

    @Override
    public String getTitle() {
        return nativeUnifiedAd.getTitle();
    }
}
