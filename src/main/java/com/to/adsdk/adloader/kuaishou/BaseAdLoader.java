/*
 * Base for the Kuaishou loaders. It supplies the empty report that KsAdLoader builds from config
 * and tags every event builder with a fixed value. It also derives the number the subclasses pass
 * to KsScene.Builder from the request id.
 */
package com.to.adsdk.adloader.kuaishou;

import android.content.Context;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.KsAdLoader;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.base.AdLoader;
import com.to.adsdk.wrapper.base.BaseAdWrap;
import com.to.tosdk.AdConfig;

import app.ad.AdInfoReport;

/**
 * 快手广告。
 */
public abstract class BaseAdLoader<T extends BaseAdWrap> extends
        AdLoader<T> {

    public BaseAdLoader(Context context, AdSceneConfig config, AdLoadCallback callback) {
        super(context, config, callback);
    }

    protected AdInfoReport emptyResult() {
        return KsAdLoader.getInstance().buildAdInfo(config);
    }

    @Override
    protected void decorateEvent(AdConfig.Builder builder) {
        // Every event built by these loaders gets the fixed value "28" through setImei.
        builder.setImei("28");
    }

    protected long getCacheTimeout() {
        // The value is the request id parsed by KsAdLoader.parseCodeId; both subclasses hand it to
        // KsScene.Builder.
        return KsAdLoader.getInstance().parseCodeId(getRequestId());
    }
}
