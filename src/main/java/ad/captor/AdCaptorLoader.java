/*
 * Captures advertiser details from each ad load or preload callback and reports them, gated on
 * each call by the remote advertiser switch. preloadAd and loadAd pick a captor from the report's
 * source string, because no ad object is passed to them. The other methods pick one from the
 * runtime class of the ad wrapper. A new captor is built per call and nothing is kept between
 * calls. When the captor returns params, reportAdEvent sends them to SensorsTracker and SdkApi,
 * and the same params object goes back to the caller.
 */
package ad.captor;

import app.ad.AdInfoReport;
import app.ad.loader.AdLoader;
import app.config.AdConfig2;
import app.config.RemoteConfig;
import com.lib.sensors.SaAdvertiserDotBuilder;
import com.lib.sensors.SensorsTracker;
import com.to.adsdk.wrapper.interstitial.ATInterstitialWrapper;
import com.to.adsdk.wrapper.interstitial.FullScreenAdWrap;
import com.to.adsdk.wrapper.interstitial.FullScreenKsWrapper;
import com.to.adsdk.wrapper.interstitial.FullScreenTtWrapper;
import com.to.adsdk.wrapper.interstitial.GdtInterstitialWrapper;
import com.to.adsdk.nativead.GdtNativeAdWrapper;
import com.to.adsdk.nativead.NativeAdWrapper;
import com.to.adsdk.nativead.TopOnNativeAdWrapper;
import com.to.adsdk.nativead.ToutiaoNativeAdWrapper;
import com.to.adsdk.rewardvideo.AtRewardAd;
import com.to.adsdk.rewardvideo.KsRewardVideoWrapper;
import com.to.adsdk.rewardvideo.QqRewardAd;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.adsdk.rewardvideo.TtRewardAd;
import com.to.adsdk.splash.AtSplashAdWrapper;
import com.to.adsdk.splash.GdtSplashAdWrapper;
import com.to.adsdk.splash.KsSplashAdWrapper;
import com.to.adsdk.splash.SplashAdWrapper;
import com.to.adsdk.splash.TtSplashAdWrapper;
import com.to.base.network2.AdReportParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.AdConfig;

/**
 * 广告抓取loader，用于统计广告抓取结果
 */
public class AdCaptorLoader implements AdLoader<SplashAdWrapper<?>, NativeAdWrapper, RewardAdBase, FullScreenAdWrap> {

    /**
     * Read on every call rather than cached, so a change to the remote switch applies from the
     * next callback; a missing config counts as off.
     */
    private boolean isEnabled() {
        AdConfig2 advertiserConfig = RemoteConfig.getAdvertiserConfig();
        return advertiserConfig != null && advertiserConfig.switchOn;
    }

    /**
     * Source "22", a null source or any value not listed gets no captor, so null is returned and
     * nothing is reported. The "14" tag is the code adTypeName labels as reward video.
     */
    @Override
    public AdReportParams preloadAd(String adId, AdInfoReport adInfoReport) {
        if (!isEnabled()) {
            return null;
        }
        if (adInfoReport == null) {
            return null;
        }
        String adSource = adInfoReport.getAdSource();
        AdLoader adLoader = null;
        if ("22".equals(adSource)) {
            // 该来源不抓取
        } else if ("15".equals(adSource)) {
            adLoader = new JrttCaptor();
        } else if ("8".equals(adSource)) {
            adLoader = new GdtCaptorImpl();
        } else if ("28".equals(adSource)) {
            adLoader = new KsCaptor();
        }
        // A captor may itself return null when it finds nothing; reportAdEvent then returns at
        // once and that null reaches the caller.
        if (adLoader != null) {
            AdReportParams params = adLoader.preloadAd(adId, adInfoReport);
            reportAdEvent("14", params, adInfoReport);
            return params;
        }
        return null;
    }

    /**
     * Dispatch follows the wrapper class, not the source string, so AtCaptor can be chosen here
     * even though the source-based methods never pick it. Any other splash class yields null.
     */
    @Override
    public AdReportParams loadAdS(String adId, AdInfoReport adInfoReport, SplashAdWrapper<?> ad) {
        if (!isEnabled()) {
            return null;
        }
        if (adInfoReport == null || ad == null) {
            return null;
        }
        AdLoader adLoader = null;
        if (ad instanceof AtSplashAdWrapper) {
            adLoader = new AtCaptor();
        } else if (ad instanceof TtSplashAdWrapper) {
            adLoader = new JrttCaptor();
        } else if (ad instanceof GdtSplashAdWrapper) {
            adLoader = new GdtCaptorImpl();
        } else if (ad instanceof KsSplashAdWrapper) {
            adLoader = new KsCaptor();
        }
        if (adLoader != null) {
            AdReportParams params = adLoader.loadAdS(adId, adInfoReport, ad);
            reportAdEvent("10", params, adInfoReport);
            return params;
        }
        return null;
    }

    /**
     * Same source dispatch as preloadAd, but the tag is "13", which adTypeName labels
     * interstitial.
     */
    @Override
    public AdReportParams loadAd(String adId, AdInfoReport adInfoReport) {
        if (!isEnabled()) {
            return null;
        }
        if (adInfoReport == null) {
            return null;
        }
        String adSource = adInfoReport.getAdSource();
        AdLoader adLoader = null;
        if ("22".equals(adSource)) {
            // 该来源不抓取
        } else if ("15".equals(adSource)) {
            adLoader = new JrttCaptor();
        } else if ("8".equals(adSource)) {
            adLoader = new GdtCaptorImpl();
        } else if ("28".equals(adSource)) {
            adLoader = new KsCaptor();
        }
        if (adLoader != null) {
            AdReportParams params = adLoader.loadAd(adId, adInfoReport);
            reportAdEvent("13", params, adInfoReport);
            return params;
        }
        return null;
    }

    /**
     * A null ad fails every instanceof test and returns null. Only three native wrapper classes
     * are routed, and none of them goes to KsCaptor.
     */
    @Override
    public AdReportParams loadAdN(String adId, AdInfoReport adInfoReport, NativeAdWrapper ad) {
        if (!isEnabled()) {
            return null;
        }
        AdLoader adLoader = null;
        if (ad instanceof TopOnNativeAdWrapper) {
            adLoader = new AtCaptor();
        } else if (ad instanceof ToutiaoNativeAdWrapper) {
            adLoader = new JrttCaptor();
        } else if (ad instanceof GdtNativeAdWrapper) {
            adLoader = new GdtCaptorImpl();
        }
        if (adLoader != null) {
            AdReportParams params = adLoader.loadAdN(adId, adInfoReport, ad);
            reportAdEvent("11", params, adInfoReport);
            return params;
        }
        return null;
    }

    /**
     * Reward wrappers are tagged "14", like preloadAd.
     */
    @Override
    public AdReportParams loadAdR(String adId, AdInfoReport adInfoReport, RewardAdBase ad) {
        if (!isEnabled()) {
            return null;
        }
        AdLoader adLoader = null;
        if (ad instanceof AtRewardAd) {
            adLoader = new AtCaptor();
        } else if (ad instanceof TtRewardAd) {
            adLoader = new JrttCaptor();
        } else if (ad instanceof QqRewardAd) {
            adLoader = new GdtCaptorImpl();
        } else if (ad instanceof KsRewardVideoWrapper) {
            adLoader = new KsCaptor();
        }
        if (adLoader != null) {
            AdReportParams params = adLoader.loadAdR(adId, adInfoReport, ad);
            reportAdEvent("14", params, adInfoReport);
            return params;
        }
        return null;
    }

    /**
     * Interstitial wrappers are tagged "13", like loadAd.
     */
    @Override
    public AdReportParams loadAdI(String adId, AdInfoReport adInfoReport, FullScreenAdWrap ad) {
        if (!isEnabled()) {
            return null;
        }
        AdLoader adLoader = null;
        if (ad instanceof ATInterstitialWrapper) {
            adLoader = new AtCaptor();
        } else if (ad instanceof FullScreenTtWrapper) {
            adLoader = new JrttCaptor();
        } else if (ad instanceof GdtInterstitialWrapper) {
            adLoader = new GdtCaptorImpl();
        } else if (ad instanceof FullScreenKsWrapper) {
            adLoader = new KsCaptor();
        }
        if (adLoader != null) {
            AdReportParams params = adLoader.loadAdI(adId, adInfoReport, ad);
            reportAdEvent("13", params, adInfoReport);
            return params;
        }
        return null;
    }

    /**
     * The parameter named adInfoReport holds the captor's AdReportParams, and report is the
     * caller's AdInfoReport. Null params mean nothing was captured, so no event is sent.
     */
    private void reportAdEvent(String adTypeName, AdReportParams adInfoReport, AdInfoReport report) {
        if (adInfoReport == null) {
            return;
        }
        // The captured advertiser name, app name, package, title and description fill the sensors
        // dot.
        SaAdvertiserDotBuilder.SaAdvertiserDot advertiserDot = new SaAdvertiserDotBuilder()
                .advertiserName(adInfoReport.source)
                .advertiserAppName(adInfoReport.appName)
                .advertiserAppPackage(adInfoReport.packageName)
                .advertiserAdTitle(adInfoReport.title)
                .advertiserAdDescribe(adInfoReport.description)
                .build();
        // The type code and the report's trace id, platform, ids, scene and entrance go into
        // AdConfig builder slots, which trackAdvertiserEvent receives together with the dot. The
        // cast narrows eCPM to int.
        AdConfig adConfig = new AdConfig.Builder()
                .setRegion(adTypeName)
                .setAppId(report.getAdTraceId())
                .setUrl(report.getAdPlatform())
                .setVersion(report.getPlatformAdId())
                .setImei(report.getAdSource())
                .setChannel(report.getAdSourceAdId())
                .setLogPath(report.getAdPosId())
                .setHost(report.getAdSourceId())
                .setPlatform(report.getScene())
                .setPackageName(report.getEntranceName())
                .setTimeout((int) report.getEcpm())
                .build();
        SensorsTracker.getInstance().trackAdvertiserEvent(advertiserDot, adConfig);
        // These writes change the same params object the public method returns, so the caller's
        // result also carries placement, scene, source and type once reporting is done.
        adInfoReport.adPlaceId = report.getAdSourceAdId();
        adInfoReport.adScene = report.getAdSourceId();
        adInfoReport.adSceneId = report.getAdPosId();
        adInfoReport.adSource = report.getAdSource();
        adInfoReport.adType = adTypeName;
        SdkApi.reportAdvertiserInfo(adInfoReport, null);
    }

    /**
     * Maps the four type codes used above to display labels; any other code, such as "12", gets
     * the generic label. A null typeCode throws NullPointerException, because Java's switch on a
     * String dereferences it.
     */
    public static String adTypeName(String typeCode) {
        String typeName;
        switch (typeCode) {
            case "13":
                typeName = "插屏广告";
                break;
            case "14":
                typeName = "激励视频广告";
                break;
            case "10":
                typeName = "闪屏广告";
                break;
            case "11":
                typeName = "信息流广告";
                break;
            default:
                typeName = "其他广告";
                break;
        }
        return typeName;
    }


}
