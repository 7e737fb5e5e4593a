/*
 * App-side native listener. Besides the close and render outcomes, getCustomRender lets the app
 * return a TANativeAdRender for each ad; TANativeAd returns null in its place when no listener is
 * set.
 */
package com.galnonix.api.nativead;

import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.callback.ad.nativead.NativeEventCallback;

/**
 * 原生广告事件监听回调
 */
public interface TANativeAdEventListener extends NativeEventCallback {

    @Override
    TANativeAdRender getCustomRender(TAAdInfo taAdInfo);
    @Override
    void onAdClosed(TAAdInfo adInfo);

    @Override
    void onRenderSuccess(View adView, TAAdInfo taAdInfo);
    @Override
    void onRenderFail(TAAdInfo taAdInfo, TAAdError error);

}
