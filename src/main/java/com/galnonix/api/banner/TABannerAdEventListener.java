/*
 * Listener an app implements for banner events. It redeclares the close and render callbacks of
 * BannerEventCallback, which are the three events TABannerAd forwards to it directly.
 */
package com.galnonix.api.banner;

import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.callback.ad.banner.BannerEventCallback;

/**
 * 横幅广告事件监听回调
 */
public interface TABannerAdEventListener extends BannerEventCallback {

    @Override
    void onAdClosed(TAAdInfo adInfo);

    @Override
    void onRenderSuccess(View view, TAAdInfo taAdInfo);

    @Override
    void onRenderFail(TAAdInfo taAdInfo, TAAdError taAdError);

}
