// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import adstub.AdPlaceholder;

/** Loading fills the view with the placeholder; once on screen it reports the show. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
        AdPlaceholder.onAttached(this, () -> {
            if (listener != null && loaded) {
                listener.onBannerShow(new ATAdInfo(placementId));
            }
        });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {}

    public void loadAd() {
        AdPlaceholder.post(() -> {
            removeAllViews();
            addView(AdPlaceholder.view(getContext()));
            loaded = true;
            if (listener != null) {
                listener.onBannerLoaded();
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded, loaded ? new ATAdInfo(placementId) : null);
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
        listener = null;
    }
}
