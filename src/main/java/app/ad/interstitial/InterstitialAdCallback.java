package app.ad.interstitial;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

/**
 * 插屏广告回调接口
 */
public interface InterstitialAdCallback {

    /**
     * 加载成功
     *
     * @param ad   广告包装
     * @param tags 广告信息
     */
    void onAdLoaded(InterstitialAdWrapper ad, AdInfoReport tags);

    /**
     * 加载失败
     *
     * @param errorInfo 错误信息
     * @param uniqueTag 广告信息
     */
    void onAdLoadFailed(AdErrorInfo errorInfo, AdInfoReport uniqueTag);

    /**
     * 广告结束
     *
     * @param uniqueTag 广告信息
     */
    void onAdDismissed(AdInfoReport uniqueTag);
}
