/*
 * Chooses a self-rendered or a template native ad wrapper on each load, based on the source
 * config, and forwards every lifecycle and bidding call to it. The wrapper receives this adapter
 * and the base class's mAdLoadListener, so load results flow through the wrapper rather than
 * through this class. Every forwarding method checks for null first, so calls before the first
 * load do nothing, and getBiddingEcpm returns 0.
 */
package com.galnonix.network.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.callback.ad.nativead.NativeEventCallback;
import com.galnonix.network.gdt.nativead.GDTTABaseNativeAd;
import com.galnonix.network.gdt.nativead.GDTTANativeExpressAd;
import com.galnonix.network.gdt.nativead.GDTTANativeUnifiedAd;

import java.util.Map;

/**
 * 描述： 广点通原生广告适配器，实现广告加载、展示、销毁、竞价的逻辑
 */
public class GDTTANativeAdAdapter extends TABaseNativeAdAdapter {

    /**
     * Holds whichever wrapper the latest load created; null until then.
     */
    private GDTTABaseNativeAd nativeAd;

    @Override
    protected void initNetworkSDK(Context context,
                                  NetworkSDKInitInfo nsdkInitInfo,
                                  @NonNull NetworkSDKInitCallback callback) {
        GDTTAInitManager.getInstance().initSDK(context, nsdkInitInfo, callback);
    }

    @Override
    public boolean isAdReady() {
        if (nativeAd != null) {
            return nativeAd.isAdReady();
        }
        return false;
    }

    @Override
    protected void loadNetworkAd(final Context context,
                                 final AdSourceCfgInfo sourceCfgInfo, Map<String, Object> extraMap) {
        // 渲染类型为 2 时使用自渲染广告，否则使用模板广告
        if (2 == sourceCfgInfo.getRenderType()) {
            nativeAd = new GDTTANativeUnifiedAd(this);
        } else {
            nativeAd = new GDTTANativeExpressAd(this);
        }
        // The load outcome is reported through the mAdLoadListener passed here, not by this
        // adapter calling onAdLoaded.
        nativeAd.loadAd(context, sourceCfgInfo, extraMap, mAdLoadListener);
    }

    @Override
    protected void show(Activity activity, NativeEventCallback listener) {
        // An ad that is not ready is skipped silently; the listener is handed straight to the
        // wrapper rather than stored here.
        if (isAdReady()) {
            nativeAd.show(activity, listener);
        }
    }

    @Override
    public void destroy() {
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

    @Override
    protected double getBiddingEcpm() {
        if (nativeAd != null) {
            return nativeAd.getECPM();
        }
        return 0;
    }

    @Override
    public void notifyBiddingWin() {
        if (nativeAd != null) {
            nativeAd.notifyBiddingWin();
        }
    }

    @Override
    public void notifyBiddingLoss() {
        if (nativeAd != null) {
            nativeAd.notifyBiddingLoss();
        }
    }
}
