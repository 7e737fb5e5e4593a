// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATBaseAd;

import adstub.AdPlaceholder;

public class ATInterstitial extends ATBaseAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {}

    public void load() {
        AdPlaceholder.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        ready = false;
        final ATInterstitialListener l = listener;
        if (l != null) {
            AdPlaceholder.sequence(() -> l.onInterstitialAdShow(adInfo()), () -> l.onInterstitialAdVideoStart(adInfo()),
                    () -> l.onInterstitialAdVideoEnd(adInfo()), () -> l.onInterstitialAdClose(adInfo()));
        }
    }
}
