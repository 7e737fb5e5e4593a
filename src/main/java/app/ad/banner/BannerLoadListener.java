package app.ad.banner;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

/**
 * Banner 加载回调接口，用于接收 Banner 广告的加载结果
 */
public interface BannerLoadListener {

    /**
     * Banner 广告加载完成回调方法
     *
     * @param banner 成功加载的 Banner 广告实例
     * @param unique 广告相关信息
     */
    void onBannerLoaded(BannerAd banner, AdInfoReport unique);

    /**
     * Banner 广告加载失败回调方法
     *
     * @param adError   加载失败的错误信息
     * @param uniqueTag 广告相关信息
     */
    void onBannerFailed(AdErrorInfo adError, AdInfoReport uniqueTag);
}
