package app.ad.interstitial;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

/**
 * 插屏广告交互回调接口
 */
public interface InterstitialListener {

    /**
     * 广告展示
     *
     * @param uniqueTag 广告信息
     */
    void onAdShow(AdInfoReport uniqueTag);

    /**
     * 广告被点击
     *
     * @param uniqueTag 广告信息
     */
    void onAdClicked(AdInfoReport uniqueTag);

    /**
     * 广告播放完成
     *
     * @param uniqueTag 广告信息
     */
    void onVideoEnd(AdInfoReport uniqueTag);

    /**
     * 广告关闭
     *
     * @param uniqueTag 广告信息
     */
    void onAdClose(AdInfoReport uniqueTag);

    /**
     * 广告开始播放
     *
     * @param uniqueTag 广告信息
     */
    void onVideoStart(AdInfoReport uniqueTag);

    /**
     * 广告播放出错
     *
     * @param uniqueTag 广告信息
     * @param errorInfo 错误信息
     */
    void onVideoError(AdInfoReport uniqueTag, AdErrorInfo errorInfo);

}
