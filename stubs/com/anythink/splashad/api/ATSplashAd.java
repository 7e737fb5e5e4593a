// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATBaseAd;

import java.util.Map;

import adstub.AdPlaceholder;

public class ATSplashAd extends ATBaseAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, Object defaultRequestInfo, ATSplashAdListener listener, int timeout) {
        super(placementId);
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {}

    public void setAdDownloadListener(ATAppDownloadListener listener) {}

    public void loadAd() {
        AdPlaceholder.post(() -> {
            ready = true;
            listener.onAdLoaded();
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        container.removeAllViews();
        container.addView(AdPlaceholder.view(container.getContext()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdPlaceholder.sequence(() -> listener.onAdShow(adInfo()), () -> listener.onAdDismiss(adInfo(), null));
    }
}
