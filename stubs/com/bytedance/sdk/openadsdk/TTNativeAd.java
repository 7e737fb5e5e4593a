// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstub.AdPlaceholder;

/** A self-rendered ad: placeholder texts and view; registering its views reports the show. */
public class TTNativeAd {
    private final View adView;

    TTNativeAd(Context context) {
        adView = AdPlaceholder.view(context);
    }

    public String getTitle() {
        return "AD";
    }

    public String getDescription() {
        return "AD";
    }

    public String getButtonText() {
        return "AD";
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return 3;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdView() {
        return adView;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        if (listener != null) {
            AdPlaceholder.post(() -> listener.onAdShow(this));
        }
    }

    public void destroy() {}

    public interface AdInteractionListener {
        default void onAdClicked(View view, TTNativeAd ad) {}

        default void onAdCreativeClick(View view, TTNativeAd ad) {}

        default void onAdShow(TTNativeAd ad) {}
    }
}
