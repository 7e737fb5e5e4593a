package app.ad.loader;

import app.ad.AdInfoReport;
import com.to.adsdk.wrapper.interstitial.FullScreenAdWrap;
import com.to.adsdk.nativead.NativeAdWrapper;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.adsdk.splash.SplashAdWrapper;

/**
 * 广告加载调度器
 * 将广告加载请求转发给已设置的广告加载器
 */
public class AdLoadDispatcher {

    /**
     * Null until setLoader is called; every load method silently does nothing while it stays null.
     */
    private AdLoader loader;

    /**
     * 获取单例
     */
    public static AdLoadDispatcher getInstance() {
        // The holder class defers creation to the first call, and JVM class initialisation makes
        // that creation thread-safe.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 单例持有者
     */
    private static class InstanceHolder {
        private static final AdLoadDispatcher INSTANCE = new AdLoadDispatcher();
    }

    /**
     * 私有构造
     */
    private AdLoadDispatcher() {
    }

    /**
     * 设置广告加载器
     *
     * @param loader 广告加载器
     */
    public void setLoader(AdLoader loader) {
        this.loader = loader;
    }

    /**
     * 加载开屏广告
     *
     * @param adScene   广告位标识
     * @param uniqueTag 广告信息
     * @param listener  加载监听
     */
    public void loadAdN(String adScene, AdInfoReport uniqueTag,
                        SplashAdWrapper listener) {
        if (loader != null) {
            // The splash listener goes to the loader's loadAdS, whose S type parameter is the
            // splash type. The returned Request is not passed back.
            loader.loadAdS(adScene, uniqueTag, listener);
        }
    }

    /**
     * 加载原生广告
     *
     * @param adScene   广告位标识
     * @param uniqueTag 广告信息
     * @param listener  加载监听
     */
    public void loadAdS(String adScene, AdInfoReport uniqueTag,
                        NativeAdWrapper listener) {
        if (loader != null) {
            // The native listener goes to the loader's loadAdN, matching its N type parameter.
            loader.loadAdN(adScene, uniqueTag, listener);
        }
    }

    /**
     * 加载激励视频广告
     *
     * @param adScene   广告位标识
     * @param uniqueTag 广告信息
     * @param listener  加载监听
     */
    public void loadAdR(String adScene, AdInfoReport uniqueTag,
                        RewardAdBase listener) {
        if (loader != null) {
            loader.loadAdR(adScene, uniqueTag, listener);
        }
    }

    /**
     * 加载全屏视频广告
     *
     * @param adScene   广告位标识
     * @param uniqueTag 广告信息
     * @param listener  加载监听
     */
    public void loadAdI(String adScene, AdInfoReport uniqueTag,
                        FullScreenAdWrap listener) {
        if (loader != null) {
            loader.loadAdI(adScene, uniqueTag, listener);
        }
    }
}
