// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;

import java.util.Map;

import adstub.AdPlaceholder;

public class ATNative extends ATBaseAd {
    private final Context context;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.context = context;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {}

    public void makeAdRequest() {
        AdPlaceholder.post(() -> {
            nativeAd = new NativeAd(context, adInfo());
            ready = true;
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }

    /** Hands out the loaded ad once; null when none is waiting. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        ready = false;
        return ad;
    }
}
