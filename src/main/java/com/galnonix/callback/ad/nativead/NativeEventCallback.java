/*
 * Native ad event callback: besides show, click, close and the render result, it lets the app
 * supply a custom TANativeAdRender.
 */
package com.galnonix.callback.ad.nativead;

import android.view.View;

import com.galnonix.AdEventListener2;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.nativead.TANativeAdRender;

/**
 * 原生的埋点回调
 */
public interface NativeEventCallback extends AdEventListener2 {
    /**
     * Takes the ad info as an argument, so the returned renderer can depend on which ad is being
     * rendered.
     */
    TANativeAdRender getCustomRender(TAAdInfo adInfo);

    @Override
    void onAdShow(TAAdInfo adInfo);

    @Override
    void onAdClick(TAAdInfo adInfo);

    void onAdClosed(TAAdInfo adInfo);

    void onRenderFail(TAAdInfo adInfo, TAAdError taAdError);

    void onRenderSuccess(View view, TAAdInfo adInfo);
}
