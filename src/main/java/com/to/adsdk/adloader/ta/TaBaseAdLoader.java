/*
 * Shared base for TA SDK loaders. It builds AdInfoReport objects from TAAdInfo through the
 * TaAdLoader singleton. For load events, it copies the report's source, source ad id and eCPM onto
 * the event builder.
 */
package com.to.adsdk.adloader.ta;

import android.content.Context;

import com.galnonix.api.TAAdInfo;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TaAdLoader;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.base.AdLoader;
import com.to.adsdk.wrapper.base.BaseAdWrap;
import com.to.tosdk.AdConfig;

import app.ad.AdInfoReport;

public abstract class TaBaseAdLoader<T extends BaseAdWrap> extends AdLoader<T> {

    public TaBaseAdLoader(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback callback) {
        super(appContext, mAdConfig, callback);
    }

    /**
     * Builds a report with no platform info, sent with request and error events.
     */
    protected AdInfoReport emptyResult() {
        return buildResult(null);
    }

    @Override
    protected void decorateEvent(AdConfig.Builder builder) {
        builder.setUrl("5");
    }

    protected AdInfoReport buildResult(TAAdInfo adInfo) {
        return TaAdLoader.getInstance().buildAdInfo(config, adInfo);
    }

    @Override
    protected void fillLoadEvent(AdConfig.Builder builder, AdInfoReport adInfo) {
        if(adInfo != null) {
                // Reads the report itself rather than a nested platform object. The eCPM is
                // truncated by the int cast, so 8.6 becomes 8.
                builder.setImei(adInfo.getAdSource())
                        .setChannel(adInfo.getAdSourceAdId())
                        .setTimeout((int)adInfo.getEcpm());
        }
    }
}
