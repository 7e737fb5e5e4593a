/*
 * Pulls advertiser details out of ads from the com.kwad SDK by following a reflection path taken
 * from remote config. The path is looked up by the running SDK version and the type code, so a new
 * SDK version needs a config entry before anything is captured. The splash, reward and full-screen
 * wrappers each give their ad object as the path's root. preloadAd and loadAd use the top started
 * activity as the root instead, but only when it is a BaseProxyActivity. buildResult walks the
 * path and maps the AdInfo it reaches into AdReportParams.
 */
package ad.captor;

import android.app.Activity;
import android.text.TextUtils;

import app.ad.AdInfoReport;
import app.ad.loader.AdLoader;
import app.manager.AppManager;
import app.config.AdConfig2;
import app.config.RemoteConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.to.adsdk.wrapper.interstitial.FullScreenAdWrap;
import com.to.adsdk.wrapper.interstitial.FullScreenKsWrapper;
import com.to.adsdk.nativead.NativeAdWrapper;
import com.to.adsdk.rewardvideo.KsRewardVideoWrapper;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.adsdk.splash.KsSplashAdWrapper;
import com.to.adsdk.splash.SplashAdWrapper;
import com.to.base.common.Logger;
import com.to.base.network2.AdReportParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class KsCaptor implements AdLoader {
    private static final String TAG = "KsCaptorImpl";

    /**
     * The unchecked cast throws ClassCastException for any other FullScreenAdWrap; AdCaptorLoader
     * routes here only after an instanceof FullScreenKsWrapper check.
     */
    @Override
    public AdReportParams loadAdI(String adId, AdInfoReport adInfoReport, FullScreenAdWrap ad) {
        return loadFullScreenVideoAd(adId, adInfoReport, (FullScreenKsWrapper) ad);
    }

    /**
     * No ad object is given, so the foreground activity is the reflection root. The "14" code
     * selects the reward-type path from config.
     */
    @Override
    public AdReportParams preloadAd(String adId, AdInfoReport adInfoReport) {
        Activity topStartedActivity = AppManager.getInstance().getTopStartedActivity();
        if (!(topStartedActivity instanceof BaseProxyActivity)) {
            return null;
        }
        return buildResult("14", topStartedActivity);
    }

    @Override
    public AdReportParams loadAdR(String adId, AdInfoReport adInfoReport, RewardAdBase ad) {
        return loadRewardVideoAd(adId, adInfoReport, (KsRewardVideoWrapper) ad);
    }

    /**
     * The cast assumes a KsSplashAdWrapper, which AdCaptorLoader checks before calling.
     */
    @Override
    public AdReportParams loadAdS(String adId, AdInfoReport adInfoReport, SplashAdWrapper ad) {
        return loadSplashScreen(adId, adInfoReport, (KsSplashAdWrapper) ad);
    }

    /**
     * Returns null when the wrapper holds no ad object yet; otherwise the splash ad is the root
     * for the type "10" path.
     */
    public AdReportParams loadSplashScreen(String adId, AdInfoReport adInfoReport, KsSplashAdWrapper ad) {
        KsSplashScreenAd adObject = ad.getAd();
        if (adObject == null) {
            return null;
        }
        return buildResult("10", adObject);
    }

    /**
     * Same activity check as preloadAd, but the "13" code picks the interstitial path.
     */
    @Override
    public AdReportParams loadAd(String adId, AdInfoReport adInfoReport) {
        Activity topStartedActivity = AppManager.getInstance().getTopStartedActivity();
        if (!(topStartedActivity instanceof BaseProxyActivity)) {
            return null;
        }
        return buildResult("13", topStartedActivity);
    }

    /**
     * Native ads are never captured here, and AdCaptorLoader never routes native ads to this
     * class.
     */
    @Override
    public AdReportParams loadAdN(String adId, AdInfoReport adInfoReport, NativeAdWrapper ad) {
        return null;
    }

    public AdReportParams loadRewardVideoAd(String adId, AdInfoReport adInfoReport, KsRewardVideoWrapper ad) {
        KsRewardVideoAd adObject = ad.getAd();
        if (adObject == null) {
            return null;
        }
        return buildResult("14", adObject);
    }

    public AdReportParams loadFullScreenVideoAd(String adId, AdInfoReport adInfoReport, FullScreenKsWrapper ad) {
        KsFullScreenVideoAd adObject = ad.getAd();
        if (adObject == null) {
            return null;
        }
        return buildResult("13", adObject);
    }

    /**
     * Returns null unless all of these hold: a config exists for this SDK version and type code,
     * its path is non-empty, and the path ends at an AdTemplate with at least one AdInfo or at an
     * AdInfo itself.
     */
    private AdReportParams buildResult(String adTypeName, Object targetAd) {
        AdConfig2 adConfig2 = RemoteConfig.getAdvertiserConfig();
        if (adConfig2 == null || adConfig2.ks == null) {
            return null;
        }
        String version = KsAdSDK.getSDKVersion();
        AdConfig2.SdkReflectConfig config = adConfig2.ks.findSdkReflectConfig(version, adTypeName);
        if (config == null) {
            return null;
        }
        if (config.reflectList == null || config.reflectList.isEmpty()) {
            return null;
        }
        // On a reflection failure the object from the last successful step comes back. It counts
        // only if that object happens to be an AdTemplate or AdInfo.
        Object adObject = resolveAdObject(targetAd, config.reflectList);

        AdInfo adInfo = null;
        if (adObject instanceof AdTemplate) {
            AdTemplate adTemplate = (AdTemplate) adObject;
            if (adTemplate.adInfoList != null && !adTemplate.adInfoList.isEmpty()) {
                // Only the first entry is read; any further AdInfo entries in the template are
                // ignored.
                adInfo = adTemplate.adInfoList.get(0);
            }
        } else if (adObject instanceof AdInfo) {
            adInfo = (AdInfo) adObject;
        }

        if (adInfo == null) {
            return null;
        }
        AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
        AdReportParams params = new AdReportParams();
        params.source = adBaseInfo.corporationName;
        params.title = adBaseInfo.productName;
        params.description = adBaseInfo.adDescription;
        params.appName = adBaseInfo.appName;
        params.packageName = adBaseInfo.appPackageName;
        return params;
    }

    /**
     * Applies each ref in order to the previous result. With refs [field "a", method "b"] and root
     * r, the value is r.a, then that value's b().
     */
    private static Object resolveAdObject(Object result, List<AdConfig2.MethodRef> reflectList) {
        try {
            for (AdConfig2.MethodRef ref : reflectList) {
                String className = ref.className;
                Class<?> clazz;
                if (TextUtils.isEmpty(className)) {
                    // With no class name the current object's runtime class is used. Naming a
                    // class lets a step reach a member declared on a superclass.
                    clazz = result.getClass();
                } else {
                    clazz = Class.forName(className);
                }
                if (TextUtils.isEmpty(ref.methodName)) {
                    // getDeclaredField finds only fields declared on clazz itself, not inherited
                    // ones, and setAccessible allows reading private fields.
                    Field field = clazz.getDeclaredField(ref.fieldName);
                    field.setAccessible(true);
                    result = field.get(result);
                } else {
                    // getMethod resolves only public methods with no parameters, inherited ones
                    // included.
                    Method method = clazz.getMethod(ref.methodName);
                    method.setAccessible(true);
                    result = method.invoke(result);
                }
            }
        } catch (Exception e) {
            // Any failure ends the chain. A null result from an earlier step makes the next step
            // throw, so null is returned.
            Logger.d("ToSdk", TAG, e.getMessage());
        }
        return result;
    }

}
