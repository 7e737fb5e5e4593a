/*
 * Adapts a banner from the com.galnonix SDK. The ad object is injected with setBannerAd, and
 * renderView attaches an event listener and then asks the SDK to show the ad, which hands the
 * rendered View back later through onRenderSuccess. Show, close and click events go to the
 * BannerListener field from ViewAdWrap and are reported through TaAdLoader for the slot.
 */
package com.to.adsdk.wrapper.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.banner.TABannerAd;
import com.galnonix.api.banner.TABannerAdEventListener;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TaAdLoader;

import app.ad.AdInfoReport;

public class TaBannerAdWrap extends ViewAdWrap<View> {
    private TABannerAd bannerAd;

    public TaBannerAdWrap(Context context, AdSceneConfig slot) {
        super(context, slot);
    }

    public TABannerAd getBannerAd() {
        return bannerAd;
    }

    @Override
    public boolean isAvailable() {
        return bannerAd != null && bannerAd.isAdReady();
    }

    @Override
    public void renderView(final ViewCallback callback) {
        // An ad that is missing or not ready is skipped without any callback, so the ViewCallback
        // is never called in that case.
        if (isAvailable()) {
            bannerAd.setAdEventListener(new TABannerAdEventListener() {

                @Override
                public void onAdShow(TAAdInfo adInfo) {
                    if (TaBannerAdWrap.this.callback != null) {
                        TaBannerAdWrap.this.callback.onAdShow(createAdInfo(adInfo));
                    }
                    reportEvent("9000000041", adInfo);
                }

                @Override
                public void onAdClosed(TAAdInfo adInfo) {
                    if (TaBannerAdWrap.this.callback != null) {
                        // A close is forwarded as onAdVideoEnd, the same mapping BannerAdWrap
                        // uses.
                        TaBannerAdWrap.this.callback.onAdVideoEnd(createAdInfo(adInfo));
                    }
                    reportEvent("9000000043", adInfo);
                }

                @Override
                public void onAdClick(TAAdInfo adInfo) {
                    if (TaBannerAdWrap.this.callback != null) {
                        TaBannerAdWrap.this.callback.onAdClicked(createAdInfo(adInfo));
                    }
                    reportEvent("9000000042", adInfo);
                }

                @Override
                public void onRenderSuccess(View view, TAAdInfo adInfo) {
                    // Here callback is the renderView parameter, the ViewCallback, which shadows
                    // the field; the other handlers reach the BannerListener field through
                    // TaBannerAdWrap.this.
                    if (callback != null) {
                        callback.onViewReady(view);
                    }
                }

                @Override
                public void onRenderFail(TAAdInfo adInfo, TAAdError adError) {

                }
            });
            // The listener is set before show, so events raised during showing reach it. The cast
            // requires the context given to the constructor to be an Activity, otherwise a
            // ClassCastException is thrown.
            bannerAd.show((Activity) context);
        }
    }

    @Override
    public void destroy2() {
    }


    public void setBannerAd(TABannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    private AdInfoReport createAdInfo(TAAdInfo adInfo) {
        return TaAdLoader.getInstance().buildAdInfo(slot, adInfo);
    }

    public void reportEvent(String eventId, TAAdInfo adInfo) {
        TaAdLoader.getInstance().reportRequest(eventId, "12", slot, adInfo);
    }
}
