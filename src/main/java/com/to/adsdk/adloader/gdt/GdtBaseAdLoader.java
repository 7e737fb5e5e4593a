/*
 * Shared base for this network's format loaders. It builds load reports through the GdtAdLoader
 * singleton from the inherited config, and marks each event builder with the same "8" that
 * GdtAdLoader.createEventBuilder sets.
 */
package com.to.adsdk.adloader.gdt;

import android.content.Context;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.GdtAdLoader;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.base.AdLoader;
import com.to.adsdk.wrapper.base.BaseAdWrap;
import com.to.tosdk.AdConfig;

import app.ad.AdInfoReport;

public abstract class GdtBaseAdLoader<T extends BaseAdWrap> extends AdLoader<T> {
    public GdtBaseAdLoader(Context context, AdSceneConfig adConfig, AdLoadCallback callback) {
        super(context, adConfig, callback);
    }

    protected AdInfoReport createResultInfo() {
        return GdtAdLoader.getInstance().buildResultInfo(config);
    }

    @Override
    protected void decorateEvent(AdConfig.Builder builder) {
        builder.setImei("8");
    }
}
