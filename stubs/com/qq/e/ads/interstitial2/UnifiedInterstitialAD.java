// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.pi.BiddingAd;

import adstub.AdPlaceholder;

/** A picture interstitial: load answers received, rendered, cached; show opens, exposes and closes it. */
public class UnifiedInterstitialAD extends BiddingAd {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.post(() -> {
            valid = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return valid;
    }

    public int getAdPatternType() {
        return 1;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoOption(VideoOption option) {}

    public void show(Activity activity) {
        valid = false;
        AdPlaceholder.sequence(listener::onADOpened, listener::onADExposure, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
        }, listener::onADClosed);
    }

    public void show() {
        show(null);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void destroy() {}
}
