/*
 * Wraps a UnifiedInterstitialAD that is either created here from an Activity and the slot's ad
 * unit id or handed in ready-made. In the first case the constructor's SDK listener drives
 * loading: a received ad goes to the AdLoadCallback, a failure goes to its onAdError, and for
 * pattern type 2 a media listener forwards video start, completion and errors. loadAd reads the
 * slot's next ad unit JSON to choose between interstitial and full-screen loading and stores the
 * choice in isFullScreen, which show uses to pick the matching show call. Exposure, click and
 * close reach the stored listener and send a GdtAdLoader report tagged "13".
 */
package com.to.adsdk.wrapper.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.GdtAdLoader;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.interstitial.InterstitialListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通插屏广告
 *
 */
public class GdtInterstitialWrapper extends FullScreenAdWrap {
    private static final String TAG = "GDTInterstitialWrap";
    private UnifiedInterstitialAD ad;
    /**
     * Set by show and read by the SDK callbacks bound in the constructor, so callbacks arriving
     * before show reach no listener.
     */
    private InterstitialListener listener;
    /**
     * Chosen by loadAd and read by show; the constructor that takes a prepared ad does not set it,
     * so that path uses the plain interstitial calls unless loadAd runs.
     */
    private boolean isFullScreen = false;

    /**
     * Creates the SDK ad from the activity and getAdUnitId(); this constructor does not request an
     * ad itself, since loadAd does that, and callback receives the load result.
     */
    public GdtInterstitialWrapper(Activity activity, AdSceneConfig slot, @NonNull final AdLoadCallback callback) {
        super(slot);
        ad = new UnifiedInterstitialAD(activity, getAdUnitId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Logger.i("ToSdk", TAG, "onADReceive", slot);
                // Hands this wrapper to the callback as the loaded ad, with false as the third
                // argument, before any media listener is attached.
                callback.onAdLoaded(GdtInterstitialWrapper.this, createResult(), false);
                // pattern type 2: video interstitial
                if (ad.getAdPatternType() == 2) {
                    // Only video interstitials get a media listener, so for other pattern types
                    // this wrapper forwards no video start, end or error.
                    ad.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            Logger.i("ToSdk", TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            Logger.i("ToSdk", TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long duration) {
                            Logger.i("ToSdk", TAG, "onVideoReady");
                        }

                        @Override
                        public void onVideoStart() {
                            Logger.i("ToSdk", TAG, "onVideoStart");
                            // Video start only notifies the listener; no report event is sent.
                            if (listener != null) {
                                listener.onVideoStart(createResult());
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.i("ToSdk", TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            Logger.i("ToSdk", TAG, "onVideoComplete");
                            if (listener != null) {
                                listener.onVideoEnd(createResult());
                            }
                        }

                        @Override
                        public void onVideoError(com.qq.e.comm.util.AdError adError) {
                            Logger.i("ToSdk", TAG, "onVideoCached", adError.getErrorCode(), adError.getErrorMsg());
                            if (listener != null) {
                                // The SDK code becomes the code string and the SDK message becomes
                                // the message of a type 3 error; no report is sent.
                                listener.onVideoError(createResult(), new AdErrorInfo(3
                                        , String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onVideoPageOpen() {
                            Logger.i("ToSdk", TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            Logger.i("ToSdk", TAG, "onVideoPageClose");
                        }
                    });
                }
            }

            @Override
            public void onADExposure() {
                Logger.i("ToSdk", TAG, "onADExposure", slot);
                if (listener != null) {
                    // Exposure, not onADOpened, is what this wrapper treats as shown: it notifies
                    // the listener and then reports.
                    listener.onAdShow(createResult());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Logger.i("ToSdk", TAG, "onADClicked", slot);
                if (listener != null) {
                    listener.onAdClicked(createResult());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onADLeftApplication() {
                Logger.i("ToSdk", TAG, "onADLeftApplication", slot);
            }

            @Override
            public void onADOpened() {
                Logger.i("ToSdk", TAG, "onADOpened", slot);
            }

            @Override
            public void onADClosed() {
                Logger.i("ToSdk", TAG, "onADClosed", slot);
                // Close notifies the listener before reporting.
                if (listener != null) {
                    listener.onAdClose(createResult());
                }
                reportEvent("9000000043");
            }

            @Override
            public void onVideoCached() {
                Logger.i("ToSdk", TAG, "onVideoCached", slot);
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                Logger.e("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg(), getAdUnitId());
                // A load failure goes to the callback as a type 3 error with the SDK code and
                // message, together with a report built from the slot.
                callback.onAdError(new AdErrorInfo(3, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), createResult());
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
    }

    public GdtInterstitialWrapper(AdSceneConfig slot, UnifiedInterstitialAD ad) {
        super(slot);
        this.ad = ad;
    }

    @Override
    public boolean isAvailable() {
        // Requires the SDK's own validity check to pass besides a non-null ad.
        return ad != null && ad.isValid();
    }


    public UnifiedInterstitialAD getAd() {
        return ad;
    }

    public AdInfoReport createResult() {
        return GdtAdLoader.getInstance().buildResultInfo(slot);
    }

    /**
     * Picks the load mode from the slot's next ad unit string read as JSON. For example,
     * {"isFullScreenVideo":1} selects loadFullScreenAD, while {"isFullScreenVideo":0} or a missing
     * key selects loadAD. A null slot, an empty string or unparsable JSON leaves isFullScreen as
     * it was, which is false unless an earlier call set it.
     */
    public void loadAd() {
        if (slot != null) {
            JSONObject jsonObject = null;
            String adSourceJson = slot.getNextAdUnitId();
            if (!TextUtils.isEmpty(adSourceJson)) {
                try {
                    jsonObject = new JSONObject(adSourceJson);
                } catch (JSONException e) {
                    // A parse failure is only printed, and loading goes ahead with the previous
                    // mode.
                    e.printStackTrace();
                }
            }
            if (jsonObject != null) {
                // optInt yields 0 for an absent key, so only an explicit 1 turns full-screen on.
                int videoFallback = jsonObject.optInt("isFullScreenVideo");
                isFullScreen = (videoFallback == 1);
            }
        }
        // show reads the same flag, so an ad loaded full-screen is shown with showFullScreenAD and
        // a plain one with show.
        if (isFullScreen) {
            ad.loadFullScreenAD();
        } else {
            ad.loadAD();
        }
    }

    @Override
    public void show(Activity activity, InterstitialListener listener) {
        // Stored first so the exposure, click and close callbacks find it.
        this.listener = listener;
        if (isFullScreen) {
            ad.showFullScreenAD(activity);
        } else {
            ad.show(activity);
        }
    }

    private void reportEvent(String eventName) {
        GdtAdLoader.getInstance().reportEvent(eventName, "13", slot);
    }
}
