package app.ad.view;

import android.view.View;

import app.ad.AdErrorInfo;

/**
 * 广告 View 回调
 */
public abstract class AdViewCallback {

    /**
     * 广告回调
     *
     * @param errorInfo 错误信息
     */
    public abstract void onAdLoaded(AdErrorInfo errorInfo);

    /**
     * 广告 View 回调
     *
     * @param view 广告 View
     */
    public abstract void onViewAttached(View view);

    /**
     * 广告 View 回调
     *
     * @param view 广告 View
     */
    public abstract void onViewDetached(View view);

    /** A click on the rendered ad view. */
    public void onAdClicked(View view) {
    }
}
