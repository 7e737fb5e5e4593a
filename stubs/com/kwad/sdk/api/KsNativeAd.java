// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstub.AdPlaceholder;

/** A self-rendered ad; registering its views reports the show. */
public class KsNativeAd {
    public String getAdDescription() {
        return "AD";
    }

    public String getActionDescription() {
        return "AD";
    }

    public String getAppName() {
        return "AD";
    }

    public String getAppIconUrl() {
        return "";
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(""));
    }

    public Bitmap getSdkLogo() {
        return null;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return AdPlaceholder.view(context);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        if (listener != null) {
            AdPlaceholder.post(() -> listener.onAdShow(this));
        }
    }

    public interface AdInteractionListener {
        default void onAdClicked(View view, KsNativeAd ad) {}

        default void onAdShow(KsNativeAd ad) {}

        default boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
            return false;
        }
    }
}
