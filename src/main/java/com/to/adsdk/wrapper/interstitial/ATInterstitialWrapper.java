/*
 * Adapts an ATInterstitial to InterstitialListener callbacks. The ad's events arrive from outside
 * through the public notify methods, which forward them to the listener stored by show. For show,
 * click and close events, the notify methods also send a report tagged "13" through ATAdLoader.
 * Each forwarded event builds its AdInfoReport from the slot plus the ATAdInfo the caller
 * supplies; the error paths pass null for that info.
 */
package com.to.adsdk.wrapper.interstitial;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.ATAdLoader;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.interstitial.InterstitialListener;

public class ATInterstitialWrapper extends FullScreenAdWrap {

    private ATInterstitial ad;

    /**
     * Set by show and read by every notify method; until show runs it is null, so earlier notify
     * calls reach no listener but still report.
     */
    private InterstitialListener listener;

    public ATInterstitialWrapper(ATInterstitial ad, AdSceneConfig slot) {
        super(slot);
        this.ad = ad;
    }

    private AdInfoReport buildResult(ATAdInfo adInfo) {
        return ATAdLoader.getInstance().buildLogParams(slot, adInfo);
    }

    public void notifyVideoStart(ATAdInfo adInfo) {
        if (null != listener) {
            listener.onVideoStart(buildResult(adInfo));
        }
    }

    @Override
    public boolean isAvailable() {
        return ad != null && ad.isAdReady();
    }

    public void notifyVideoEnd(ATAdInfo adInfo) {
        if (null != listener) {
            listener.onVideoEnd(buildResult(adInfo));
        }
    }

    public ATInterstitial getAd() {
        return ad;
    }

    @Override
    public void show(Activity activity, InterstitialListener listener) {
        // Stored before the readiness check so that both the not-ready error below and later
        // notify calls reach this listener.
        this.listener = listener;
        if (ad != null && ad.isAdReady()) {
            ad.show(activity);
        } else {
            if (null != this.listener) {
                // A missing or unready ad is not shown but reported to the listener as a type 1
                // error with code "-9992"; no report event is sent on this path.
                this.listener.onVideoError(buildResult(null),
                        new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    public void notifyClosed(ATAdInfo adInfo) {
        // Close is reported before the listener is told, whereas shown and clicked notify first
        // and report after.
        reportEvent("9000000043", adInfo);
        if (null != listener) {
            listener.onAdClose(buildResult(adInfo));
        }
    }

    public void notifyShown(ATAdInfo adInfo) {
        AdInfoReport adInfoReport = buildResult(adInfo);
        if (null != listener) {
            listener.onAdShow(adInfoReport);
        }
        reportEvent("9000000041", adInfo);
    }

    public void notifyClicked(ATAdInfo adInfo) {
        if (null != listener) {
            listener.onAdClicked(buildResult(adInfo));
        }
        reportEvent("9000000042", adInfo);
    }

    public void notifyError(AdError adError) {
        if (null != listener) {
            // The SDK error is converted by the AdErrorInfo constructor that takes an AdError;
            // with no ATAdInfo at hand, the report is built with null.
            listener.onVideoError(buildResult(null), new AdErrorInfo(adError));
        }
    }


    public void reportEvent(String eventType, ATAdInfo adInfo) {
        ATAdLoader.getInstance().reportEvent(eventType, "13", slot, adInfo);
    }


}
