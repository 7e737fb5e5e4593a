/*
 * Chooses a native ad wrapper for each load based on render type, and delegates loading,
 * readiness, showing and the destroy, pause and resume lifecycle to it. SDK setup goes through
 * TTTAInitManager.
 */
package com.galnonix.network.tt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.callback.ad.nativead.NativeEventCallback;
import com.galnonix.network.tt.nativead.TTTABaseNativeAd;
import com.galnonix.network.tt.nativead.TTTANativeExpressAd;
import com.galnonix.network.tt.nativead.TTTANativeFeedAd;

import java.util.Map;

/**
 * 穿山甲原生广告适配器
 */
public class TTTANativeAdAdapter extends TABaseNativeAdAdapter {

    /**
     * 广告对象
     */
    private TTTABaseNativeAd nativeAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initListener) {
        TTTAInitManager.getInstance().initSDK(context, initInfo, initListener);
    }

    @Override
    public boolean isAdReady() {
        return nativeAd != null && nativeAd.isAdReady();
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo adInfo, Map<String, Object> localParams) {
        // Render type 2 selects the feed wrapper, and any other value, including unknown ones,
        // selects the express wrapper. A new load replaces the wrapper, so later lifecycle calls
        // reach only the newest ad.
        boolean isExpressAd = 2 != adInfo.getRenderType();
        if (isExpressAd) {
            nativeAd = new TTTANativeExpressAd(this);
        } else {
            nativeAd = new TTTANativeFeedAd(this);
        }
        // The inherited mAdLoadListener carries the load result back to the base class.
        nativeAd.loadAd(context, adInfo, localParams, mAdLoadListener);
    }

    @Override
    protected void show(Activity activity, NativeEventCallback callback) {
        if (nativeAd != null) {
            nativeAd.show(activity, callback);
        }
    }

    @Override
    public void destroy() {
        // Each lifecycle call is skipped before the first load, so calling destroy, pause or
        // resume early does nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

}
