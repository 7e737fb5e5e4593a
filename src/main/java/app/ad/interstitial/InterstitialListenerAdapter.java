/*
 * Gives empty bodies for all six InterstitialListener events and adds three more hooks: onAdReady,
 * onAdLoadResult and onAdFailed. Callers can subclass it and override only what they need.
 * InterstitialAdWrapper forwards only the six interface events to it.
 */
package app.ad.interstitial;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

/**
 * 插屏广告回调空实现
 */
public class InterstitialListenerAdapter implements InterstitialListener {

    /**
     * An empty body, so subclasses can skip events they do not need.
     */
    @Override
    public void onAdShow(AdInfoReport uniqueTag) {

    }

    /**
     * 广告就绪可以显示
     *
     * @param uniqueTag 广告信息
     */
    public void onAdReady(AdInfoReport uniqueTag) {

    }

    @Override
    public void onAdClose(AdInfoReport uniqueTag) {

    }

    /**
     * 广告加载结果
     *
     * @param wrapper   广告
     * @param uniqueTag 广告信息
     * @param success   加载是否成功
     */
    public void onAdLoadResult(InterstitialAdWrapper wrapper,
                               AdInfoReport uniqueTag,
                               boolean success) {

    }

    /**
     * 广告加载失败
     *
     * @param adErrorInfo 错误信息
     * @param uniqueTag   广告信息
     */
    public void onAdFailed(AdErrorInfo adErrorInfo, AdInfoReport uniqueTag) {

    }

    @Override
    public void onVideoStart(AdInfoReport uniqueTag) {

    }

    @Override
    public void onVideoError(AdInfoReport uniqueTag, AdErrorInfo errorInfo) {

    }

    @Override
    public void onAdClicked(AdInfoReport uniqueTag) {

    }

    @Override
    public void onVideoEnd(AdInfoReport uniqueTag) {

    }
}
