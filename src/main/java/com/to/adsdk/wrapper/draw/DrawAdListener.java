/*
 * Callbacks a draw ad wrapper uses to tell its caller how renderView turned out, and to report
 * later clicks on the rendered view.
 */
package com.to.adsdk.wrapper.draw;

import android.view.View;

import app.ad.AdErrorInfo;

public interface DrawAdListener{
    /**
     * 广告点击
     */
    void onAdClicked(View view);

    /**
     * 渲染成功
     */
    void onRenderSuccess(View view);

    /**
     * 渲染失败
     */
    void onRenderFailed(AdErrorInfo errorInfo);


}
