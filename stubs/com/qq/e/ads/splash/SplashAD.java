// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.pi.BiddingAd;

import adstub.AdPlaceholder;

/** fetchAdOnly answers loaded; showAd puts the placeholder in the container and reports present, exposure, dismissed. */
public class SplashAD extends BiddingAd {
    private final Context context;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int timeout) {
        this(context, posId, listener);
    }

    public void fetchAdOnly() {
        AdPlaceholder.post(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L));
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetchAdOnly();
        showAd(container);
    }

    public void showAd(ViewGroup container) {
        View view = AdPlaceholder.view(context);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdPlaceholder.sequence(listener::onADPresent, listener::onADExposure, () -> listener.onADTick(0), listener::onADDismissed);
    }
}
