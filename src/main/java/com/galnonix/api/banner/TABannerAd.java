/*
 * Public banner ad handle. It passes the context, unit id and load listener to TABaseAd, and it
 * creates a BannerAdLoader for the unit. On show, it relays the loader's banner events to the app.
 * Show and click events go through the base class's onAdShowEvent and onAdClickEvent. Close and
 * render results go straight to the registered TABannerAdEventListener, if one is set.
 */
package com.galnonix.api.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.callback.ad.banner.BannerAdLoader;
import com.galnonix.callback.ad.banner.BannerEventCallback;

public class TABannerAd extends TABaseAd<BannerAdLoader, TABannerAdEventListener> {

    public TABannerAd(Context context, String unitId, TAAdLoadListener adLoadListener) {
        super(context, unitId, adLoadListener);
    }

    /**
     * Does nothing while no loader exists. Each call passes a new anonymous callback that reads
     * mEventListener when an event fires, not when show is called, so a listener set later still
     * receives the events.
     */
    public void show(Activity activity) {
        if (mTAAdLoader != null) {
            mTAAdLoader.show(activity, new BannerEventCallback() {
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
                public void onRenderSuccess(View view, TAAdInfo taAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onRenderSuccess(view, taAdInfo);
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
     * Supplies the banner-specific loader for the given unit id.
     */
    @Override
    protected BannerAdLoader newTAAdLoader(String unitId) {
        return new BannerAdLoader(unitId);
    }
}
