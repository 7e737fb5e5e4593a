package ad.captor;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bytedance.sdk.openadsdk.activity.base.TTBaseVideoActivity;
import com.to.adsdk.nativead.ToutiaoNativeAdWrapper;
import com.to.adsdk.rewardvideo.TtRewardAd;
import com.to.adsdk.splash.TtSplashAdWrapper;
import com.to.adsdk.wrapper.interstitial.FullScreenTtWrapper;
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

public class JrttCaptor implements AdLoader<TtSplashAdWrapper, ToutiaoNativeAdWrapper, TtRewardAd,
        FullScreenTtWrapper> {

    private static final String TAG = "JrttCaptorImpl";

    @Override
    public AdReportParams preloadAd(String adId, AdInfoReport adInfoReport) {
        Activity activity = AppManager.getInstance().getTopStartedActivity();
        boolean fromTtSdkAd = activity instanceof TTBaseVideoActivity;
        if (!fromTtSdkAd) {
            return null;
        }
        return buildResult("14", activity);
    }

    @Override
    public AdReportParams loadAdS(String adId, AdInfoReport adInfoReport, TtSplashAdWrapper ttSplashAdWrapper) {
        TTSplashAd ttSplashAd = ttSplashAdWrapper.getAd();
        if (ttSplashAd == null) {
            return null;
        }
        return buildResult("10", ttSplashAd);
    }

    @Override
    public AdReportParams loadAd(String adId, AdInfoReport adInfoReport) {
        Activity activity = AppManager.getInstance().getTopStartedActivity();
        boolean fromTtSdkAd = activity instanceof TTBaseVideoActivity;
        if (!fromTtSdkAd) {
            return null;
        }
        return buildResult("13", activity);
    }

    @Override
    public AdReportParams loadAdN(String adId, AdInfoReport adInfoReport, ToutiaoNativeAdWrapper toutiaoNativeAdWrapper) {
        TTFeedAd ttFeedAd = toutiaoNativeAdWrapper.getFeedAd();
        if (ttFeedAd == null) {
            return null;
        }
        return buildResult("11", ttFeedAd);
    }

    @Override
    public AdReportParams loadAdR(String adId, AdInfoReport adInfoReport, TtRewardAd ttRewardAd) {
        TTRewardVideoAd ttRewardVideoAd = ttRewardAd.getRewardVideoAd();
        if (ttRewardVideoAd == null) {
            return null;
        }
        return buildResult("14", ttRewardVideoAd);
    }

    @Override
    public AdReportParams loadAdI(String adId, AdInfoReport adInfoReport, FullScreenTtWrapper fullScreenTtWrapper) {
        TTFullScreenVideoAd ttFullScreenVideoAd = fullScreenTtWrapper.getAd();
        if (ttFullScreenVideoAd == null) {
            return null;
        }
        return buildResult("13", ttFullScreenVideoAd);
    }

    private AdReportParams buildResult(String typeId, Object sdkObject) {
        AdConfig2 advertiserConfig = RemoteConfig.getAdvertiserConfig();
        if (advertiserConfig == null || advertiserConfig.jrtt == null) {
            return null;
        }
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        AdConfig2.SdkReflectConfig reflectConfig = advertiserConfig.jrtt.getReflectConfig(sdkVersion, typeId);
        if (reflectConfig == null) {
            return null;
        }
        List<AdConfig2.MethodRef> reflectList = reflectConfig.reflectList;
        if (reflectList == null || reflectList.isEmpty()) {
            return null;
        }
        Object result = invokeChain(sdkObject, reflectConfig.reflectList);
        if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;
            AdReportParams reportParams = new AdReportParams();
            reportParams.source = jsonObject.optString(CipherUtils.decode(""));
            reportParams.title = jsonObject.optString(CipherUtils.decode(""));
            reportParams.description = jsonObject.optString(CipherUtils.decode(""));
            JSONObject appInfo = jsonObject.optJSONObject(CipherUtils.decode(""));
            if (appInfo == null) {
                appInfo = jsonObject.optJSONObject(CipherUtils.decode(""));
            }
            if (appInfo != null) {
                if (TextUtils.isEmpty(reportParams.source)) {
                    reportParams.source = appInfo.optString(CipherUtils.decode(""));
                }
                reportParams.appName = appInfo.optString(CipherUtils.decode(""));
                reportParams.packageName = appInfo.optString(CipherUtils.decode(""));
            }
            return reportParams;
        }
        return null;
    }

    private static Object invokeChain(Object o, List<AdConfig2.MethodRef> methodList) {
        try {
            for (AdConfig2.MethodRef ref : methodList) {
                Class<?> clz = Class.forName(ref.className);
                if (TextUtils.isEmpty(ref.methodName)) {
                    Field field = clz.getDeclaredField(ref.fieldName);
                    field.setAccessible(true);
                    o = field.get(o);
                } else {
                    Method method = clz.getMethod(ref.methodName);
                    method.setAccessible(true);
                    o = method.invoke(o);
                }
            }
        } catch (Exception e) {
            Logger.d("ToSdk", TAG, e.getMessage());
        }
        return o;
    }
}
