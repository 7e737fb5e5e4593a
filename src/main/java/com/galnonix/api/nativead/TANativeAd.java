/*
 * Public native ad handle. It creates a NativeAdLoader for its unit, passes lifecycle calls
 * through to that loader, and on show relays native events to the app. Show and click events use
 * the base class's onAdShowEvent and onAdClickEvent. Close and render results go to the
 * TANativeAdEventListener, which can also supply a custom render for each ad.
 */
package com.galnonix.api.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.callback.ad.nativead.NativeAdLoader;
import com.galnonix.callback.ad.nativead.NativeEventCallback;

public class TANativeAd extends TABaseAd<NativeAdLoader, TANativeAdEventListener> {

    public TANativeAd(Context context, String unitId, TAAdLoadListener adLoadListener) {
        super(context, unitId, adLoadListener);
    }

    /**
     * Destroy, pause and resume each do nothing until a loader exists.
     */
    public void destroy() {
        if (mTAAdLoader != null) {
            mTAAdLoader.destroyAd();
        }
    }

    public void pause() {
        if (mTAAdLoader != null) {
            mTAAdLoader.pauseAd();
        }
    }

    public void resume() {
        if (mTAAdLoader != null) {
            mTAAdLoader.resumeAd();
        }
    }

    /**
     * A new callback is created on each call, and it reads mEventListener only when each event
     * fires.
     */
    public void show(Activity activity) {
        if (mTAAdLoader != null) {
            mTAAdLoader.show(activity, new NativeEventCallback() {
                @Override
                public TANativeAdRender getCustomRender(TAAdInfo taAdInfo) {
                    if (mEventListener != null) {
                        return mEventListener.getCustomRender(taAdInfo);
                    }
                    return null;
                }

                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    onAdShowEvent(taAdInfo);
                }

                @Override
                public void onAdClick(TAAdInfo taAdInfo) {
                    onAdClickEvent(taAdInfo);
                }

                @Override
                public void onAdClosed(TAAdInfo taAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdClosed(taAdInfo);
                    }
                }

                @Override
                public void onRenderSuccess(View adView, TAAdInfo taAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onRenderSuccess(adView, taAdInfo);
                    }
                }

                @Override
                public void onRenderFail(TAAdInfo taAdInfo, TAAdError error) {
                    if (mEventListener != null) {
                        mEventListener.onRenderFail(taAdInfo, error);
                    }
                }

            });
        }
    }

    /**
     * Overrides the loader factory so that this ad uses a NativeAdLoader for the unit id.
     */
    @Override
    protected NativeAdLoader newTAAdLoader(String unitId) {
        return new NativeAdLoader(unitId);
    }
}
