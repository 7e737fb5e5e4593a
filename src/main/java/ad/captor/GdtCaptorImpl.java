/*
 * Pulls report details (source, title, description, app name and package name) out of ad objects
 * from the com.qq.e ad SDK by walking chains of fields or no-arg methods that come from remote
 * configuration. Each AdLoader entry point picks one object: the wrapped splash, native, reward or
 * interstitial ad, or the top started activity when it is an ADActivity. It passes that object to
 * buildAdInfo with a numeric type id. buildAdInfo looks up a reflection config by the integrated
 * SDK version and that id, runs up to three chains in turn, and maps a resulting JSONObject into
 * AdReportParams. Null comes back whenever the object, the config or the JSON is absent.
 */
package ad.captor;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.to.adsdk.nativead.GdtNativeAdWrapper;
import com.to.adsdk.rewardvideo.QqRewardAd;
import com.to.adsdk.splash.GdtSplashAdWrapper;
import com.to.adsdk.wrapper.interstitial.GdtInterstitialWrapper;
import com.to.base.common.CipherUtils;
import com.to.base.common.Logger;
import com.to.base.network2.AdReportParams;

import app.ad.AdInfoReport;
import app.ad.loader.AdLoader;
import app.config.AdConfig2;
import app.config.RemoteConfig;
import app.manager.AppManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class GdtCaptorImpl implements
        AdLoader<GdtSplashAdWrapper, GdtNativeAdWrapper, QqRewardAd, GdtInterstitialWrapper> {
    private static final String TAG = "GdtCaptorImpl";


    @Override
    public AdReportParams preloadAd(String advId, AdInfoReport config) {
        // Activity-based ads are read from whatever activity is on top, so this only yields data
        // while the SDK's ADActivity is showing.
        Activity topStartedActivity = AppManager.getInstance().getTopStartedActivity();
        if (!(topStartedActivity instanceof ADActivity)) {
            return null;
        }
        // Uses the same id as loadAdR, so both read the same reflection config.
        return buildAdInfo("14", topStartedActivity);
    }

    @Override
    public AdReportParams loadAdS(String advId, AdInfoReport config, GdtSplashAdWrapper object) {
        SplashAD splashAD = object.getAd();
        if (splashAD == null) {
            return null;
        }
        return buildAdInfo("10", splashAD);
    }


    @Override
    public AdReportParams loadAd(String advId, AdInfoReport config) {
        Activity topStartedActivity = AppManager.getInstance().getTopStartedActivity();
        if (!(topStartedActivity instanceof ADActivity)) {
            return null;
        }
        // Shares id "13" with loadAdI, so both use one config.
        return buildAdInfo("13", topStartedActivity);
    }

    @Override
    public AdReportParams loadAdN(String advId, AdInfoReport config,
                                          GdtNativeAdWrapper object) {
        NativeUnifiedADData gdtAd = object.getGdtAd();
        if (gdtAd == null) {
            return null;
        }
        return buildAdInfo("11", gdtAd);
    }


    @Override
    public AdReportParams loadAdR(String advId, AdInfoReport config, QqRewardAd object) {
        RewardVideoAD rewardVideoAd = object.getRewardVideoAd();
        if (rewardVideoAd == null) {
            return null;
        }
        return buildAdInfo("14", rewardVideoAd);
    }

    @Override
    public AdReportParams loadAdI(String advId, AdInfoReport config, GdtInterstitialWrapper object) {
        UnifiedInterstitialAD ad = object.getAd();
        if (ad == null) {
            return null;
        }
        return buildAdInfo("13", ad);
    }


    private AdReportParams buildAdInfo(String sdkId, Object bs) {
        AdConfig2 advertiserConfig = RemoteConfig.getAdvertiserConfig();
        // Without remote config for this SDK there is nothing to reflect on, so the report is
        // skipped.
        if (advertiserConfig == null || advertiserConfig.gdt == null) {
            return null;
        }
        String integrationSDKVersion = SDKStatus.getIntegrationSDKVersion();
        // The config is chosen per integrated SDK version because field and method names differ
        // between SDK builds.
        AdConfig2.SdkReflectConfig reflectConfig =
                advertiserConfig.gdt.getReflectConfig(integrationSDKVersion, sdkId);
        if (reflectConfig == null) {
            return null;
        }
        Object InfoResult;
        List<AdConfig2.MethodRef> reflectList = reflectConfig.reflectList;
        // When the primary list is null or empty, null is returned even if fallback lists exist.
        if (reflectList != null && !reflectList.isEmpty()) {
            InfoResult = invokeFieldChain(bs, reflectConfig.reflectList);
            Logger.d("ToSdk", TAG, "classInfo.reflectList！");

            // Fallbacks run only when the previous chain ended in an Exception; a null result from
            // a missing class does not trigger them.
            if (InfoResult instanceof Exception && reflectConfig.reflectExList != null) {
                InfoResult = invokeFieldChain(bs, reflectConfig.reflectExList);
                Logger.d("ToSdk", TAG, "classInfo.reflectExList！");
            }
            if (InfoResult instanceof Exception && reflectConfig.reflectExxList != null) {
                InfoResult = invokeFieldChain(bs, reflectConfig.reflectExxList);
                Logger.d("ToSdk", TAG, "classInfo.reflectExxList！");
            }
            // Anything other than a JSONObject, including a leftover Exception, ends in null.
            if (InfoResult instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) InfoResult;
                AdReportParams adReportParams = new AdReportParams();
                // The JSON keys are produced by CipherUtils.decrypt at run time.
                adReportParams.source = jsonObject.optString(CipherUtils.decrypt(""));
                adReportParams.title = jsonObject.optString(CipherUtils.decrypt(""));
                adReportParams.description = jsonObject.optString(CipherUtils.decrypt(""));
                JSONObject optJSONObject = jsonObject.optJSONObject(CipherUtils.decrypt(""));
                if (optJSONObject != null) {
                    adReportParams.appName = optJSONObject.optString(CipherUtils.decrypt(""));
                    adReportParams.packageName = optJSONObject.optString(CipherUtils.decrypt(""));
                    // If the first package key gives an empty string, a second key is read
                    // instead.
                    if (TextUtils.isEmpty(adReportParams.packageName)) {
                        adReportParams.packageName = optJSONObject.optString(CipherUtils.decrypt(""));
                    }
                }
                return adReportParams;
            }
        }
        return null;
    }

    /**
     * Starts from the given object and feeds each step's result into the next, e.g. chain [A.f,
     * B.g] on x yields x.f, then (x.f).g(). An empty list returns the input unchanged. A class
     * that cannot be loaded ends the walk with null, and any thrown exception is returned as the
     * result itself so the caller can test for it and try a fallback chain.
     */
    private static Object invokeFieldChain(Object object, List<AdConfig2.MethodRef> references) {
        try {
            for (AdConfig2.MethodRef ref : references) {
                String className = ref.className;
                Class<?> clz = loadClassByName(className);
                if (clz == null) {
                    return null;
                }
                Object result;
                if (TextUtils.isEmpty(ref.methodName)) {
                    // getDeclaredField only finds fields declared on that exact class, so
                    // className must name the declaring class, not a subclass.
                    Field field = clz.getDeclaredField(ref.fieldName);
                    field.setAccessible(true);
                    result = field.get(object);
                } else {
                    // getMethod finds only public methods with no parameters, inherited ones
                    // included.
                    Method method = clz.getMethod(ref.methodName);
                    method.setAccessible(true);
                    result = method.invoke(object);
                }
                object = result;
            }
        } catch (Exception e) {
            object = e;
            Logger.d("ToSdk", TAG, e.getMessage());
        }
        return object;
    }

    private static Class<?> loadClassByName(String className) {
        try {
            // Tries the default loader first; on failure, uses the class loader of the SDK's
            // POFactory object, which can see classes the default loader cannot.
            return Class.forName(className);
        } catch (Exception e) {
            try {
                ClassLoader loader = GDTADManager.getInstance()
                        .getPM().getPOFactory().getClass().getClassLoader();
                return Class.forName(className, true, loader);
            } catch (Exception e1) {
                Logger.d("ToSdk", TAG, e1.getMessage());
                // Null here makes invokeFieldChain stop and return null.
                return null;
            }
        }
    }
}
