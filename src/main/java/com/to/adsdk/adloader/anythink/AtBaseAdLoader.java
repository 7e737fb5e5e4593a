/*
 * Shared base for loaders of the AnyThink ad SDK. Subclasses start the platform request, and this
 * class turns the platform's ATAdInfo into an AdInfoReport through the ATAdLoader singleton. It
 * also copies fields from that report onto load-event builders. Reports for request and error
 * events are built with no ad info.
 */
package com.to.adsdk.adloader.anythink;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.ATAdLoader;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.base.AdLoader;
import com.to.adsdk.wrapper.base.BaseAdWrap;
import com.to.tosdk.AdConfig;

import app.ad.AdInfoReport;

public abstract class AtBaseAdLoader<T extends BaseAdWrap> extends AdLoader<T> {

    public AtBaseAdLoader(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback callback) {
        super(appContext, mAdConfig, callback);
    }

    /**
     * Used where no ATAdInfo exists, such as the request and failure callbacks.
     */
    protected AdInfoReport emptyResult() {
        return buildResult(null);
    }

    @Override
    protected void decorateEvent(AdConfig.Builder builder) {
        builder.setUrl("2");
    }

    protected AdInfoReport buildResult(ATAdInfo adInfo) {
        return ATAdLoader.getInstance().buildLogParams(config, adInfo);
    }

    @Override
    protected void fillLoadEvent(AdConfig.Builder builder, AdInfoReport adInfo) {
        if (adInfo != null) {
            ATAdInfo atAdInfo = adInfo.getAtAdInfo();
            if(atAdInfo != null) {
                // Fills the builder only when both the report and its nested ATAdInfo exist. The
                // eCPM is cast to int, which truncates it, so 3.75 is stored as 3.
                builder.setImei(String.valueOf(atAdInfo.getNetworkFirmId()))
                        .setChannel(atAdInfo.getNetworkPlacementId())
                        .setSdkType(atAdInfo.getEcpmLevel())
                        .setTimeout((int)atAdInfo.getEcpm());
            }
        }
    }
}
