package app.ad.banner;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

/**
 * Banner 广告监听器类，用于接收和处理 Banner 广告的各种事件
 * <p>
 * 所有 Banner 广告事件回调方法均已提供默认空实现，子类可按需重写特定方法
 */
public class BannerListener {

    /**
     * 广告展示回调方法
     *
     * @param uniqueTag 广告相关信息
     */
    public void onAdShow(AdInfoReport uniqueTag) {
    }

    /**
     * 广告关闭回调方法
     *
     * @param uniqueTag 广告相关信息
     */
    public void onAdClose(AdInfoReport uniqueTag) {
    }

    /**
     * 广告加载结果回调方法
     *
     * @param banner    Banner 广告实例
     * @param uniqueTag 广告相关信息
     * @param success   加载是否成功
     */
    public void onAdLoadResult(BannerAd banner,
                               AdInfoReport uniqueTag,
                               boolean success) {
    }

    /**
     * 广告失败回调方法
     *
     * @param adError   错误信息
     * @param uniqueTag 广告相关信息
     */
    public void onAdFailed(AdErrorInfo adError, AdInfoReport uniqueTag) {
    }

    /**
     * 广告就绪可以显示的回调方法
     *
     * @param uniqueTag 广告相关信息
     */
    public void onAdReady(AdInfoReport uniqueTag) {
    }

    /**
     * 广告加载后失败的回调方法
     *
     * @param adError   错误信息
     * @param uniqueTag 广告相关信息
     */
    public void onAdFailedAfterLoad(AdErrorInfo adError, AdInfoReport uniqueTag) {
    }

    /**
     * 广告被点击的回调方法
     *
     * @param uniqueTag 广告相关信息
     */
    public void onAdClicked(AdInfoReport uniqueTag) {
    }

    /**
     * 广告视频播放完成的回调方法
     *
     * @param uniqueTag 广告相关信息
     */
    public void onAdVideoEnd(AdInfoReport uniqueTag) {
    }
}
