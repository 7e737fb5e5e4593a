// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

import adstub.AdPlaceholder;

/** A loaded TopOn native ad: rendering hands a self-rendered CustomNativeAd to the app's renderer. */
public class NativeAd {
    private final Context context;
    private final ATAdInfo info;
    private final CustomNativeAd customAd;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(Context context, ATAdInfo info) {
        this.context = context;
        this.info = info;
        this.customAd = new CustomNativeAd(context);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {}

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(context, info.getNetworkFirmId());
        if (view.getParent() == null) {
            adView.addView(view);
        }
        renderer.renderAdView(view, customAd);
        View closeView = customAd.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(adView, info);
                }
            });
        }
    }

    public void prepare(View view, List<View> clickViews, FrameLayout.LayoutParams params) {
        final ATNativeEventListener l = eventListener;
        if (l != null && view instanceof ATNativeAdView) {
            AdPlaceholder.onAttached(view, () -> l.onAdImpressed((ATNativeAdView) view, info));
        }
    }

    public void onPause() {}

    public void onResume() {}

    /** (sic) the SDK's own spelling. */
    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
