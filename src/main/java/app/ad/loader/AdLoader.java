package app.ad.loader;

import app.ad.AdInfoReport;
import com.to.adsdk.wrapper.interstitial.FullScreenAdWrap;
import com.to.adsdk.nativead.NativeAdWrapper;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.adsdk.splash.SplashAdWrapper;
import com.to.base.network2.Request;

/**
 * 广告加载器统一接口
 */
public interface AdLoader<
        S extends SplashAdWrapper<?>,
        N extends NativeAdWrapper,
        R extends RewardAdBase,
        I extends FullScreenAdWrap> {


    Request loadAdS(String adScene, AdInfoReport uniqueTag,
                    S listener);

    Request loadAdN(String adScene, AdInfoReport uniqueTag,
                    N listener);

    Request loadAdR(String adScene, AdInfoReport uniqueTag,
                    R listener);

    Request loadAdI(String adScene, AdInfoReport uniqueTag,
                    I listener);

    /**
     * loadAd and preloadAd take no listener, so the returned Request is the caller's only handle.
     */
    Request loadAd(String adScene, AdInfoReport uniqueTag);

    Request preloadAd(String adScene, AdInfoReport uniqueTag);
}
