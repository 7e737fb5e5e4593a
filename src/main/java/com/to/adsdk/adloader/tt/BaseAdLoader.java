/*
 * Shared base for the TT loaders: it adds a fixed value to each event's config builder, and builds
 * the report passed with every callback from the TTAdLoader singleton and this loader's scene
 * config.
 */
package com.to.adsdk.adloader.tt;

import android.content.Context;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.base.AdLoader;
import com.to.adsdk.wrapper.base.BaseAdWrap;
import com.to.tosdk.AdConfig;

import app.ad.AdInfoReport;

public abstract class BaseAdLoader<T extends BaseAdWrap> extends AdLoader<T> {

    public BaseAdLoader(Context context, AdSceneConfig config, AdLoadCallback callback) {
        super(context, config, callback);
    }

    @Override
    protected void decorateEvent(AdConfig.Builder builder) {
        builder.setImei("15");
    }

    protected AdInfoReport buildResult() {
        return TTAdLoader.getInstance().buildLogParams(config);
    }

}
