package app.ad.loader;

import app.ad.AdInfoReport;
import com.to.adsdk.wrapper.interstitial.FullScreenAdWrap;
import com.to.adsdk.nativead.NativeAdWrapper;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.adsdk.splash.SplashAdWrapper;
import com.to.base.network2.AdReportParams;

/**
 * 广告加载器统一接口
 */
public interface AdLoader<
        S extends SplashAdWrapper<?>,
        N extends NativeAdWrapper,
        R extends RewardAdBase,
        I extends FullScreenAdWrap> {


    /**
     * The listener type S comes from the implementing class, so each loader chooses which splash
     * wrapper it accepts.
     */
    AdReportParams loadAdS(String adScene, AdInfoReport uniqueTag,
                    S listener);

    AdReportParams loadAdN(String adScene, AdInfoReport uniqueTag,
                    N listener);

    AdReportParams loadAdR(String adScene, AdInfoReport uniqueTag,
                    R listener);

    AdReportParams loadAdI(String adScene, AdInfoReport uniqueTag,
                    I listener);

    /**
     * loadAd and preloadAd take no listener, so the returned AdReportParams is the caller's only handle.
     */
    AdReportParams loadAd(String adScene, AdInfoReport uniqueTag);

    AdReportParams preloadAd(String adScene, AdInfoReport uniqueTag);
}
