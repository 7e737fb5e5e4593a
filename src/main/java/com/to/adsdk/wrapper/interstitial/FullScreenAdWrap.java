/*
 * Abstract base for full-screen ads. Subclasses implement show, which displays the ad in the given
 * Activity and reports its lifecycle to an InterstitialListener. ShowCallback declares a separate
 * pair of show and close callbacks.
 */
package com.to.adsdk.wrapper.interstitial;

import android.app.Activity;

import app.ad.interstitial.InterstitialListener;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.wrapper.base.BaseAdWrap;

/**
 * 用于封装Full-Screen广告的基类
 */
public abstract class FullScreenAdWrap extends BaseAdWrap {

    public FullScreenAdWrap(AdSceneConfig slot) {
        super(slot);
    }

    /**
     * 显示广告
     *
     * @param activity     渲染窗口
     * @param callback     状态回调
     */
    public abstract void show(Activity activity, InterstitialListener callback);

    public interface ShowCallback {

        /**
         * 广告展示回调
         */
        void onAdShow();

        /**
         * 广告关闭回调
         */
        void onAdClose();
    }
}
