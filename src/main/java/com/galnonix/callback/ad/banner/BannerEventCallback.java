/*
 * Banner event callback: on top of the show and click events redeclared from AdEventListener2, it
 * reports close, render failure with a TAAdError, and render success with the rendered View.
 */
package com.galnonix.callback.ad.banner;

import android.view.View;

import com.galnonix.AdEventListener2;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;

public interface BannerEventCallback extends AdEventListener2 {
    void onAdClosed(TAAdInfo adInfo);

    @Override
    void onAdShow(TAAdInfo adInfo);

    @Override
    void onAdClick(TAAdInfo adInfo);

    void onRenderFail(TAAdInfo adInfo, TAAdError taAdError);

    void onRenderSuccess(View view, TAAdInfo adInfo);
}
