// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.AdPlaceholder;

/** render() reports render success; the view reports show once attached; an interaction ad shows then dismisses. */
public class TTNativeExpressAd {
    private final View view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = AdPlaceholder.view(context);
        AdPlaceholder.onAttached(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    public void render() {
        final ExpressAdInteractionListener l = listener;
        if (l != null) {
            AdPlaceholder.post(() -> l.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));
        }
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void setSlideIntervalTime(int millis) {}

    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return 2;
    }

    public void showInteractionExpressAd(Activity activity) {
        final ExpressAdInteractionListener l = listener;
        if (l != null) {
            AdPlaceholder.sequence(() -> l.onAdShow(view, getInteractionType()), () -> {
                if (l instanceof AdInteractionListener) {
                    ((AdInteractionListener) l).onAdDismiss();
                }
            });
        }
    }

    public void destroy() {
        listener = null;
        dislikeCallback = null;
    }

    public interface ExpressAdInteractionListener {
        default void onAdClicked(View view, int type) {}

        default void onAdShow(View view, int type) {}

        default void onRenderFail(View view, String msg, int code) {}

        default void onRenderSuccess(View view, float width, float height) {}
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        default void onAdDismiss() {}
    }
}
