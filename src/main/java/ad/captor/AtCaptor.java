package ad.captor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.anythink.network.baidu.BaiduATSplashAdapter;
import com.anythink.network.gdt.GDTATInterstitialAdapter;
import com.anythink.network.gdt.GDTATNativeAd;
import com.anythink.network.gdt.GDTATRewardedVideoAdapter;
import com.anythink.network.gdt.GDTATSplashAdapter;
import com.anythink.network.ks.KSATInterstitialAdapter;
import com.anythink.network.ks.KSATRewardedVideoAdapter;
import com.anythink.network.ks.KSATSplashAdapter;
import com.anythink.network.toutiao.TTATInterstitialAdapter;
import com.anythink.network.toutiao.TTATNativeAd;
import com.anythink.network.toutiao.TTATRewardedVideoAdapter;
import com.anythink.network.toutiao.TTATSplashAdapter;
import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.to.adsdk.nativead.GdtNativeAdWrapper;
import com.to.adsdk.nativead.TopOnNativeAdWrapper;
import com.to.adsdk.nativead.ToutiaoNativeAdWrapper;
import com.to.adsdk.rewardvideo.AtRewardAd;
import com.to.adsdk.rewardvideo.QqRewardAd;
import com.to.adsdk.rewardvideo.KsRewardVideoWrapper;
import com.to.adsdk.rewardvideo.TtRewardAd;
import com.to.adsdk.splash.AtSplashAdWrapper;
import com.to.adsdk.splash.GdtSplashAdWrapper;
import com.to.adsdk.splash.KsSplashAdWrapper;
import com.to.adsdk.splash.TtSplashAdWrapper;
import com.to.adsdk.wrapper.interstitial.ATInterstitialWrapper;
import com.to.adsdk.wrapper.interstitial.FullScreenKsWrapper;
import com.to.adsdk.wrapper.interstitial.FullScreenTtWrapper;
import com.to.adsdk.wrapper.interstitial.GdtInterstitialWrapper;
import com.to.base.common.Logger;
import com.to.base.network2.AdReportParams;
import app.ad.AdInfoReport;
import app.ad.loader.AdLoader;
import app.splash.BaseSplashActivity;
import app.config.AdConfig2;
import app.config.RemoteConfig;
import app.manager.AppManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AtCaptor implements AdLoader<AtSplashAdWrapper, TopOnNativeAdWrapper, AtRewardAd, ATInterstitialWrapper> {

    private final static String KS_KEY = "ks";    //快手
    private final static String GDT_KEY = "gdt";  //广点通
    private final static String JRTT_KEY = "jrtt";  //今日头条
    private final static String TAG = "ATCaptorImpl";

    @Override
    public AdReportParams loadAdS(String adId, AdInfoReport adInfoReport, AtSplashAdWrapper atSplashAdWrapper) {
        AdConfig2 posConfig = RemoteConfig.getAdvertiserConfig();
        if (posConfig == null || posConfig.at == null) {
            return null;
        }
        final String sdkVersion = ATSDK.getSDKVersionName();
        Logger.d("ToSdk", TAG, "Topon Sdk Version = " + sdkVersion);
        AdConfig2.SdkReflectConfig reflectConfig = posConfig.at.getSplashConfig(sdkVersion);
        if (reflectConfig == null) {
            return null;
        }
        List<AdConfig2.MethodRef> methodRefs = reflectConfig.reflectList;
        if (methodRefs == null || methodRefs.isEmpty()) {
            return null;
        }
        List<AdConfig2.MethodRef> reflectExList = reflectConfig.reflectExList;
        if (reflectExList == null || reflectExList.isEmpty()) {
            return null;
        }
        final Activity activity = AppManager.getInstance().getTopStartedActivity();
        if (!(activity instanceof BaseSplashActivity)) {
            return null;
        }
        ATSplashAd splashAd = atSplashAdWrapper.getAd();
        if (splashAd == null) {
            return null;
        }
        Object o = invokeChain(splashAd, reflectConfig.reflectList, activity);
        try {
            if (o instanceof TTATSplashAdapter) {
                Field field = TTATSplashAdapter.class.getDeclaredField(reflectConfig.findReflectEx(JRTT_KEY).fieldName);
                field.setAccessible(true);
                TTSplashAd ttrSplashAd = (TTSplashAd) field.get(o);
                JrttCaptor captor = new JrttCaptor();
                return captor.loadAdS(adId, adInfoReport, new TtSplashAdWrapper(null, ttrSplashAd));
            }
            if (o instanceof GDTATSplashAdapter) {
                Field field = GDTATSplashAdapter.class.getDeclaredField(reflectConfig.findReflectEx(GDT_KEY).fieldName);
                field.setAccessible(true);
                SplashAD splashAD = (SplashAD)field.get(o);
                GdtCaptorImpl captor = new GdtCaptorImpl();
                return captor.loadAdS(adId, adInfoReport, new GdtSplashAdWrapper(null, splashAD));
            }
            if (o instanceof KSATSplashAdapter) {
                Field field = KSATSplashAdapter.class.getDeclaredField(reflectConfig.findReflectEx(KS_KEY).fieldName);
                field.setAccessible(true);
                KsSplashScreenAd ksSplashScreenAd = (KsSplashScreenAd) field.get(o);
                KsCaptor captor = new KsCaptor();
                return captor.loadAdS(adId, adInfoReport, new KsSplashAdWrapper(null, ksSplashScreenAd));
            }
            if (o instanceof BaiduATSplashAdapter) {
                //百度开屏广告不做处理
            }
        } catch (Exception e) {
            //无法获取广告信息
        }
        return null;
    }

    @Override
    public AdReportParams loadAdN(String adId, AdInfoReport adInfoReport, TopOnNativeAdWrapper topOnNativeAdWrapper) {
        AdConfig2 posConfig = RemoteConfig.getAdvertiserConfig();
        if (posConfig == null || posConfig.at == null) {
            return null;
        }
        final String sdkVersion = ATSDK.getSDKVersionName();
        Logger.d("ToSdk", TAG, "Topon Sdk Version = " + sdkVersion);
        AdConfig2.SdkReflectConfig reflectConfig = posConfig.at.getNativeConfig(sdkVersion);
        if (reflectConfig == null) {
            return null;
        }
        List<AdConfig2.MethodRef> methodRefs = reflectConfig.reflectList;
        if (methodRefs == null || methodRefs.isEmpty()) {
            return null;
        }
        List<AdConfig2.MethodRef> reflectExList = reflectConfig.reflectExList;
        if (reflectExList == null || reflectExList.isEmpty()) {
            return null;
        }
        Object o = invokeChain(topOnNativeAdWrapper.getNativeAd(), reflectConfig.reflectList, null);
        try {
            if (o instanceof TTATNativeAd) {
                Field field = TTATNativeAd.class.getDeclaredField(reflectConfig.findReflectEx(JRTT_KEY).fieldName);
                field.setAccessible(true);
                TTFeedAd ttFeedAd = (TTFeedAd) field.get(o);
                JrttCaptor captor = new JrttCaptor();
                return captor.loadAdN(adId, adInfoReport, new ToutiaoNativeAdWrapper(null, null, ttFeedAd));
            }
            if (o instanceof GDTATNativeAd) {
                Field field = GDTATNativeAd.class.getDeclaredField(reflectConfig.findReflectEx(GDT_KEY).fieldName);
                field.setAccessible(true);
                NativeUnifiedADData adData = (NativeUnifiedADData) field.get(o);
                GdtCaptorImpl captor = new GdtCaptorImpl();
                return captor.loadAdN(adId, adInfoReport, new GdtNativeAdWrapper(null, adData));
            }
        } catch (Exception e) {
            //无法获取广告信息
        }
        return null;
    }

    @Override
    public AdReportParams loadAdR(String adId, AdInfoReport adInfoReport, AtRewardAd atRewardAd) {
        AdConfig2 posConfig = RemoteConfig.getAdvertiserConfig();
        if (posConfig == null || posConfig.at == null) {
            return null;
        }
        final String sdkVersion = ATSDK.getSDKVersionName();
        Logger.d("ToSdk", TAG, "Topon Sdk Version = " + sdkVersion);
        AdConfig2.SdkReflectConfig reflectConfig = posConfig.at.getRewardConfig(sdkVersion);
        if (reflectConfig == null) {
            return null;
        }
        List<AdConfig2.MethodRef> methodRefs = reflectConfig.reflectList;
        if (methodRefs == null || methodRefs.isEmpty()) {
            return null;
        }
        List<AdConfig2.MethodRef> reflectExList = reflectConfig.reflectExList;
        if (reflectExList == null || reflectExList.isEmpty()) {
            return null;
        }
        Object o = invokeChain(atRewardAd.getRewardVideoAd(), reflectConfig.reflectList, AppManager.getApplication());
        Logger.d("ToSdk", TAG, "o = " + o);
        try {
            if (o instanceof TTATRewardedVideoAdapter) {
                Field field = TTATRewardedVideoAdapter.class.getDeclaredField(reflectConfig.findReflectEx(JRTT_KEY).fieldName);
                field.setAccessible(true);
                TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) field.get(o);
                JrttCaptor captor = new JrttCaptor();
                return captor.loadAdR(adId, adInfoReport, new TtRewardAd(ttRewardVideoAd, null));
            }
            if (o instanceof GDTATRewardedVideoAdapter) {
                Field field = GDTATRewardedVideoAdapter.class.getDeclaredField(reflectConfig.findReflectEx(GDT_KEY).fieldName);
                field.setAccessible(true);
                RewardVideoAD rewardVideoAD = (RewardVideoAD) field.get(o);
                GdtCaptorImpl captor = new GdtCaptorImpl();
                return captor.loadAdR(adId, adInfoReport, new QqRewardAd(rewardVideoAD, null));
            }
            if (o instanceof KSATRewardedVideoAdapter) {
                Field field = KSATRewardedVideoAdapter.class.getDeclaredField(reflectConfig.findReflectEx(KS_KEY).fieldName);
                field.setAccessible(true);
                KsRewardVideoAd ksRewardVideoAd = (KsRewardVideoAd) field.get(o);
                KsCaptor captor = new KsCaptor();
                return captor.loadAdR(adId, adInfoReport, new KsRewardVideoWrapper(ksRewardVideoAd, null));
            }
        } catch (Exception e) {
            //无法获取广告信息
        }
        return null;
    }

    @Override
    public AdReportParams loadAdI(String adId, AdInfoReport adInfoReport, ATInterstitialWrapper atInterstitialWrapper) {
        AdConfig2 posConfig = RemoteConfig.getAdvertiserConfig();
        if (posConfig == null || posConfig.at == null) {
            return null;
        }
        final String sdkVersion = ATSDK.getSDKVersionName();
        AdConfig2.SdkReflectConfig reflectConfig = posConfig.at.getInterstitialConfig(sdkVersion);
        if (reflectConfig == null) {
            return null;
        }
        List<AdConfig2.MethodRef> methodRefs = reflectConfig.reflectList;
        if (methodRefs == null || methodRefs.isEmpty()) {
            return null;
        }
        List<AdConfig2.MethodRef> reflectExList = reflectConfig.reflectExList;
        if (reflectExList == null || reflectExList.isEmpty()) {
            return null;
        }
        Object o = invokeChain(atInterstitialWrapper.getAd(), reflectConfig.reflectList, AppManager.getApplication());
        try {
            if (o instanceof TTATInterstitialAdapter) {
                Field field = TTATInterstitialAdapter.class.getDeclaredField(reflectConfig.findReflectEx(JRTT_KEY).fieldName);
                field.setAccessible(true);
                TTFullScreenVideoAd ttrFullScreenVideoAd = (TTFullScreenVideoAd) field.get(o);
                JrttCaptor captor = new JrttCaptor();
                return captor.loadAdI(adId, adInfoReport, new FullScreenTtWrapper(null, ttrFullScreenVideoAd));
            }
            if (o instanceof GDTATInterstitialAdapter) {
                Field field = GDTATInterstitialAdapter.class.getDeclaredField(reflectConfig.findReflectEx(GDT_KEY).fieldName);
                field.setAccessible(true);
                UnifiedInterstitialAD interstitialAD = (UnifiedInterstitialAD) field.get(o);
                GdtCaptorImpl captor = new GdtCaptorImpl();
                return captor.loadAdI(adId, adInfoReport, new GdtInterstitialWrapper(null, interstitialAD));
            }
            if (o instanceof KSATInterstitialAdapter) {
                Field field = KSATInterstitialAdapter.class.getDeclaredField(reflectConfig.findReflectEx(KS_KEY).fieldName);
                field.setAccessible(true);
                KsFullScreenVideoAd ksFullScreenVideoAd = (KsFullScreenVideoAd) field.get(o);
                KsCaptor captor = new KsCaptor();
                return captor.loadAdI(adId, adInfoReport, new FullScreenKsWrapper(ksFullScreenVideoAd, null));
            }
        } catch (Exception e) {
            //无法获取广告信息
        }
        return null;
    }

    private static Object invokeChain(Object o, List<AdConfig2.MethodRef> methodList, Context context) {
        try {
            for (AdConfig2.MethodRef ref : methodList) {
                Class<?> clz;
                if (TextUtils.isEmpty(ref.className)) {
                    clz = o.getClass();
                } else {
                    clz = Class.forName(ref.className);
                }
                if (TextUtils.isEmpty(ref.methodName)) {
                    Field field = clz.getDeclaredField(ref.fieldName);
                    field.setAccessible(true);
                    o = field.get(o);
                } else {
                    Method method = clz.getDeclaredMethod(ref.methodName, Context.class, boolean.class);
                    method.setAccessible(true);
                    o = method.invoke(o, context, true);
                }
            }
        } catch (Exception e) {
            Logger.d("ToSdk", TAG, e.getMessage());
        }
        return o;
    }

    @Override
    public AdReportParams preloadAd(String adId, AdInfoReport adInfoReport) {
        return null;
    }

    @Override
    public AdReportParams loadAd(String adId, AdInfoReport adInfoReport) {
        return null;
    }
}
