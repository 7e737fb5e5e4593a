/*
 * Wraps a TTNativeExpressAd for the draw ad flow. Unlike the synchronous wrappers, renderView only
 * installs listeners and starts ttAd.render(). The outcome arrives later through onRenderSuccess
 * or onRenderFail, which forward to the DrawAdListener saved in drawListener. Clicks and shows are
 * reported through TTAdLoader for the slot.
 */
package com.to.adsdk.wrapper.draw;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.adsdk.download.TouTiaoDownloadListener;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

public class TTDrawAdWrap extends DrawAdWrap {
    private static final String TAG = "TTDrawVideoAdWrap";

    public TTDrawAdWrap(TTNativeExpressAd ad, AdSceneConfig slot) {
        super(slot);

        ttAd = ad;
    }


    private DrawAdListener drawListener;

    private TTNativeExpressAd ttAd;


    @Override
    public boolean isAvailable() {
        // Availability only means an ad is held; the base one-hour age check is not applied.
        return ttAd != null;
    }

    @Override
    public void renderView(Context context, DrawAdListener listener) {
        Logger.i("ToSdk", TAG, "renderView", getSlotId(), getAdUnitId());
        if (ttAd == null) {
            if (listener != null) {
                listener.onRenderFailed(new AdErrorInfo(
                        1, "ad is empty", "ad is empty"));
            }
            return;
        }
        // Saved in a field because results arrive after renderView returns. A later renderView
        // call replaces it, so only the latest caller hears of outcomes.
        drawListener = listener;

        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.i("ToSdk", TAG, "setExpressInteractionListener onAdClicked", getSlotId(), getAdUnitId());
                reportEvent("9000000042");
                if (drawListener != null) {
                    drawListener.onAdClicked(view);
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.i("ToSdk", TAG, "setExpressInteractionListener onAdShow", getSlotId(), getAdUnitId());
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Logger.e("ToSdk", TAG, "setExpressInteractionListener onRenderFail", getSlotId(), getAdUnitId());
                if (drawListener != null) {
                    // Failure uses code 3, with the SDK's int code turned into text and its
                    // message; for example, i = 5 gives "5".
                    drawListener.onRenderFailed(
                            new AdErrorInfo(3, String.valueOf(i), s));
                }
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Logger.i("ToSdk", TAG, "setExpressInteractionListener onRenderSuccess", v, v1, getSlotId(), getAdUnitId());
                if (drawListener != null) {
                    drawListener.onRenderSuccess(view);
                }
            }
        });

        // Both listeners are attached before render(), so no callback fired during rendering is
        // missed.
        ttAd.setDownloadListener(new TouTiaoDownloadListener(slot));
        ttAd.render();
    }

    private void reportEvent(String eventType) {
        TTAdLoader.getInstance().reportEvent(eventType, "15", slot);
    }
}
