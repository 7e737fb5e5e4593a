/*
 * Abstract per-network native ad bound to one adapter. Subclasses implement loading, showing and
 * readiness, plus the destroy, pause and resume lifecycle. getTAAdInfo reads ad info from the
 * adapter.
 */
package com.galnonix.api.nativead;

import android.app.Activity;
import android.content.Context;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdInfo;
import com.galnonix.callback.ad.nativead.NativeEventCallback;

import java.util.Map;

public abstract class TABaseNativeAd {
    private TABaseNativeAdAdapter mTANativeAdAdapter;
    public TABaseNativeAd(TABaseNativeAdAdapter baseNativeAdAdapter) {
        mTANativeAdAdapter = baseNativeAdAdapter;
    }

    public abstract void loadAd(Context context, AdSourceCfgInfo adSourceCfg, Map<String, Object> extraMap, NetworkAdLoadListener networkAdLoadListener);

    public abstract void show(final Activity activity, NativeEventCallback callback);

    public abstract void destroy();

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isAdReady();

    /**
     * Returns null if no adapter was given at construction, so subclasses must check the result
     * before using it.
     */
    protected TAAdInfo getTAAdInfo() {
        if (mTANativeAdAdapter != null) {
            return mTANativeAdAdapter.getTAAdInfo();
        }
        return null;
    }

}
