/*
 * Loads and preloads ads of several formats through the AdManager singleton and hands each result
 * to the caller's listener, wrapped in a format-specific controller: reward video, interstitial,
 * native, express (banner) and draw video. Each load turns the caller's AdConfig into an
 * AdSceneConfig whose builder argument picks the format. Reward video requests may be answered at
 * once without a request, redirected to an interstitial hook scene, or served by the interstitial
 * path. The one piece of shared state is the exit-splash switch: init() fetches it asynchronously
 * and showExitSplashAd reads it, so the splash shows only once init() has run and the server has
 * answered with status 1.
 */
package ad.reward2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.ReportEventFactory;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.adloader.base.AdLoader;
import com.to.adsdk.wrapper.draw.DrawAdListener;
import com.to.adsdk.wrapper.draw.DrawAdWrap;
import com.to.adsdk.wrapper.banner.ViewAdWrap;
import com.to.adsdk.nativead.NativeAdWrapper;
import com.to.adsdk.wrapper.interstitial.DirectAdWrapper;
import com.to.adsdk.wrapper.interstitial.FullScreenAdWrap;
import com.to.adsdk.rewardvideo.DirectRewardAd;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.adsdk.callback.AdRenderCallback;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.MainThreadChecker;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.AdsInfo;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdPlatformPicker;
import app.ad.adapter.ForwardingListener;
import app.ad.view.AdViewCallback;
import app.splash.ExitSplashActivity;
import app.splash.GoNextCallback;
import app.ad.banner.BannerAd;
import app.ad.banner.BannerListener;
import app.ad.interstitial.InterstitialAdWrapper;
import app.ad.interstitial.InterstitialListenerAdapter;
import ad.nativead.NativeAdController;
import ad.nativead.NativeAdListener;
import ad.reward.RewardVideoAdController;
import ad.reward.RewardVideoListenerAdapter;
import app.config.RemoteConfig;
import app.config.RewardHookConfig;
import app.sdk.runtime.AdConfigHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerImpl {

    /**
     * Passed to every Logger.d call here, after the "ToSdk" category.
     */
    public static final String TAG = "ToAdManagerImpl";
    /**
     * Written only by the success callback in fetchSwitchStatus, so it stays false until init()
     * has run and a parsable reply has arrived; failed requests and bad JSON leave it unchanged.
     */
    private boolean adSwitchOn = false;

    /**
     * Checks the configured sources for this ad source in list order and returns true at the first
     * one whose platform and available ad id pass AdLoader.isCacheValid; null entries are skipped,
     * and a null list gives false.
     */
    public boolean hasCachedAd(String adSource) {
        LinkedList<AdsInfo> adSourceList = AdConfigHelper.getInstance().getAdConfigList(adSource);
        if (adSourceList != null) {
            for (AdsInfo adsInfo : adSourceList) {
                if (adsInfo == null) {
                    continue;
                }
                if (AdLoader.isCacheValid(adsInfo.getAdsPlatform(), adsInfo.getAvailableAdsId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Preloads pass isPreload true, which sets the cached flag on the scene config, and a null
     * listener, so the load outcome reaches no caller.
     */
    public void preloadRewardVideoAd(Context context, AdConfig params) {
        Logger.d("ToSdk", TAG, "preloadRewardVideoAd");
        if (params == null) {
            return;
        }
        loadRewardVideoAdInternal(context, params, true, null);
    }

    public String getAdConfig(String adSource) {
        return AdConfigHelper.getInstance().getAdConfigType1(adSource);
    }

    /**
     * The switch turns on only when the reply's "status" is exactly 1; a missing key reads as 0
     * through optInt and turns it off. The error callback does nothing, so the previous value is
     * kept.
     */
    private void fetchSwitchStatus() {
        SdkApi.getExitAdConfig(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int statusCode, String data) {
                try {
                    JSONObject value = new JSONObject(data);
                    // 开关状态
                    adSwitchOn = value.optInt("status") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemError(int errorCode, String errorInfo) {
            }
        });
    }

    public void preloadNativeAd(Context context, AdConfig params) {
        loadNativeAdInternal(context, params, true, null);
    }

    /**
     * The branches are tried in a fixed order and each returns: the Guoshen flag, then a hook
     * scene, then a pay plan, and only then a normal reward video load. Reordering them changes
     * which ad type a caller gets.
     */
    private void loadRewardVideoAdInternal(Context context, AdConfig adConfig, boolean isPreload, RewardVideoListenerAdapter listener) {
        if (adConfig == null) {
            return;
        }
        String adSource = adConfig.getAdSource();
        String slotId = adConfig.getSlotId();
        AdSceneConfig config = new AdSceneConfig.Builder("14")
                .setRequestId(adSource)
                .setCached(isPreload)
                .setAdUnitId(slotId)
                .setPlacementId(adConfig.getAdSourceId())
                .setAdSource(adConfig.getAdPosId()).build();

        // With the flag on, no request is made. A listener is told at once through
        // onAdPlayEndNoop, with a controller over a DirectRewardAd built from the same config and
        // with isCache false. Without a listener the call just returns.
        if (RemoteConfig.isGuoshenAdEnabled()) {
            Logger.d("ToSdk", TAG, "loadRewardVideoAdInternal", "skipAd");
            if (listener != null) {
                AdInfoReport adInfo = ReportEventFactory.create(config.getRequestId(), slotId);
                listener.onAdPlayEndNoop(new RewardVideoAdController(new DirectRewardAd(config), listener), adInfo, false);
            }
            return;
        }

        RewardHookConfig rewardHookConfig = RemoteConfig.getRewardVideoHook();
        if (rewardHookConfig != null) {
            String sceneHookId = rewardHookConfig.findHookScene(adSource);
            if (!TextUtils.isEmpty(sceneHookId)) {
                // The hook request uses the interstitial builder argument with the hook scene id
                // as its request id, and keeps the original ad source only as the description.
                // Placement id and ad source are not set on it.
                AdSceneConfig hookConfig = new AdSceneConfig.Builder("13")
                        .setRequestId(sceneHookId)
                        .setCached(isPreload)
                        .setAdUnitId(slotId).build();
                hookConfig.setDescription(adSource);
                loadHookedRewardVideoAd(context, hookConfig, listener);
                return;
            }
        }

        // Ad sources that have a pay plan go down the interstitial path with the unchanged
        // AdConfig.
        if (AdConfigHelper.getInstance().hasPayPlan(adSource)) {
            loadRewardVideoAdFallback(context, adConfig, isPreload, listener);
            return;
        }
        // AdLoadCallback events are mapped onto the listener: request to onAdIdle, error to
        // onAdErrorNoop, and a load to onAdPlayEndNoop with a new RewardVideoAdController around
        // the loaded ad.
        AdManager.getInstance().loadAd(context, config, new AdLoadCallback<RewardAdBase>() {
            @Override
            public void onAdRequest(AdInfoReport adInfo) {
                if (listener != null) {
                    listener.onAdIdle(adInfo);
                }
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo, AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "onError", errorInfo);
                if (listener != null) {
                    listener.onAdErrorNoop(errorInfo, adInfo);
                }
            }

            @Override
            public void onAdLoaded(RewardAdBase ad, AdInfoReport adInfo, boolean isCache) {
                Logger.d("ToSdk", TAG, "onRewardVideoAdLoad", isCache);
                if (listener != null) {
                    RewardVideoAdController controller = new RewardVideoAdController(ad, listener);
                    listener.onAdPlayEndNoop(controller, adInfo, isCache);
                }
            }
        });
    }

    public String getAdConfigValue(String configId) {
        return AdConfigHelper.getInstance().getAdConfigType2(configId);
    }

    public void init() {
        fetchSwitchStatus();
    }

    public void loadRewardVideoAd(Context context, AdConfig params, RewardVideoListenerAdapter listener) {
        Logger.d("ToSdk", TAG, "loadRewardVideoAd");
        loadRewardVideoAdInternal(context, params, false, listener);
    }

    /**
     * ForwardingListener adapts the reward video listener so it can receive the events of the
     * interstitial path.
     */
    private void loadRewardVideoAdFallback(Context context, AdConfig params, boolean isPreload, RewardVideoListenerAdapter listener) {
        loadInterstitialAdInternal(context, params, isPreload, new ForwardingListener(listener));
    }

    /**
     * Loads the hook scene as an interstitial and adds a persistent count of hook shows in common
     * shared preferences.
     */
    private void loadHookedRewardVideoAd(Context context, AdSceneConfig config, RewardVideoListenerAdapter listener) {
        requestInterstitialAd(context, config, new ForwardingListener(listener) {
            @Override
            public void onAdShow(AdInfoReport adInfo) {
                // super runs first, so the wrapped listener learns of the show before the counter
                // is written.
                super.onAdShow(adInfo);
                // 更新广告次数
                SharedPrefs sharedPrefs = SharedPrefs.getInstance("sp_name_common");
                // The read-increment-write step adds one per show. If no value is stored yet the
                // read gives 0 and 1 is written; a stored 4 becomes 5.
                int adCount = sharedPrefs.getIntOr("sp_key_reward_video_hook_count", 0);
                sharedPrefs.putInt("sp_key_reward_video_hook_count", ++adCount);
            }
        });
    }

    public void loadInterstitialAd(Context context, AdConfig params, InterstitialListenerAdapter listener) {
        Logger.d("ToSdk", TAG, "loadInterstitialAd");
        loadInterstitialAdInternal(context, params, false, listener);
    }

    /**
     * Builds the scene config like the reward video path but with the interstitial builder
     * argument, and it checks neither hook scenes nor pay plans.
     */
    private void loadInterstitialAdInternal(Context context, AdConfig adConfig, boolean isPreload, InterstitialListenerAdapter listener) {
        if (adConfig == null) {
            return;
        }
        String slotId = adConfig.getSlotId();
        AdSceneConfig config = new AdSceneConfig.Builder("13")
                .setRequestId(adConfig.getAdSource())
                .setCached(isPreload)
                .setAdUnitId(slotId)
                .setPlacementId(adConfig.getAdSourceId())
                .setAdSource(adConfig.getAdPosId()).build();

        // The same short-circuit as for reward video: no request, and an InterstitialAdWrapper
        // over a DirectAdWrapper is passed to onAdLoadResult with isCache false.
        if (RemoteConfig.isGuoshenAdEnabled()) {
            Logger.d("ToSdk", TAG, "loadInterstitialAd", "skipAd");
            if (listener != null) {
                AdInfoReport adInfo = ReportEventFactory.create(config.getRequestId(), slotId);
                listener.onAdLoadResult(new InterstitialAdWrapper(new DirectAdWrapper(config), listener), adInfo, false);
            }
            return;
        }
        requestInterstitialAd(context, config, listener);
    }

    /**
     * Shared by plain interstitial loads, pay-plan reward fallbacks and hook scenes. Loaded ads
     * reach onAdLoadResult inside a new InterstitialAdWrapper, and request and error events go to
     * onAdReady and onAdFailed.
     */
    private void requestInterstitialAd(Context context, AdSceneConfig config, InterstitialListenerAdapter listener) {
        AdManager.getInstance().requestAd(context, config, new AdLoadCallback<FullScreenAdWrap>() {
            @Override
            public void onAdRequest(AdInfoReport adInfo) {
                if (listener != null) {
                    listener.onAdReady(adInfo);
                }
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo, AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "onError", errorInfo);
                if (listener != null) {
                    listener.onAdFailed(errorInfo, adInfo);
                }
            }

            @Override
            public void onAdLoaded(FullScreenAdWrap ad, AdInfoReport adInfo, boolean isCache) {
                Logger.d("ToSdk", TAG, "onInterstitialAdLoaded", isCache);
                if (listener != null) {
                    InterstitialAdWrapper controller = new InterstitialAdWrapper(ad, listener);
                    listener.onAdLoadResult(controller, adInfo, isCache);
                }
            }
        });
    }

    public String getAdExtraValue(String adSourceId) {
        return AdConfigHelper.getInstance().getAdConfigType3(adSourceId);
    }

    public void loadNativeAd(Context context, AdConfig params, NativeAdListener listener) {
        loadNativeAdInternal(context, params, false, listener);
    }

    /**
     * Besides the ids, this copies width into the timeout, platform into the extra config, height
     * into the weight, priority into the retry count and format into the priority. A change to any
     * AdConfig getter here changes the matching scene setting.
     */
    public void loadNativeAdInternal(Context context, AdConfig adConfig, boolean isPreload, NativeAdListener listener) {
        if (adConfig == null) {
            return;
        }
        String adSource = adConfig.getAdSource();
        AdSceneConfig config = new AdSceneConfig.Builder("11")
                .setRequestId(adSource)
                .setAdUnitId(adConfig.getSlotId())
                .setCached(isPreload)
                .setTimeout(adConfig.getWidth())
                .setExtraConfig(adConfig.getPlatform())
                .setWeight(adConfig.getHeight())
                .setRetryCount(adConfig.getPriority())
                .setPriority(adConfig.getFormat())
                .setPlacementId(adConfig.getAdSourceId())
                .setAdSource(adConfig.getAdPosId())
                .build();

        // preloadAd is called whether or not isPreload is set, and request events are dropped, so
        // the listener hears only errors and loads.
        AdManager.getInstance().preloadAd(context, config, new AdLoadCallback<NativeAdWrapper>() {
            @Override
            public void onAdRequest(AdInfoReport adInfo) {
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo, AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadNativeAd", "onError", errorInfo.toString(), adSource);
                if (listener != null) {
                    listener.onAdError(errorInfo);
                }
            }

            @Override
            public void onAdLoaded(NativeAdWrapper ad, AdInfoReport adInfo, boolean isCache) {
                Logger.d("ToSdk", TAG, "loadNativeAd", adSource);
                if (listener != null) {
                    NativeAdController controller = new NativeAdController(ad, listener);
                    // Each load gets a new NativeAdController bound to the same listener, passed
                    // with the cache flag reported by the loader.
                    listener.onAdShowRequested(controller, adInfo, isCache);
                }
            }
        });
    }

    /**
     * Goes through loadInterstitialAdInternal, not the reward video path, so only the Guoshen
     * check applies before an interstitial request: hook scenes and pay plans are not consulted.
     */
    public void preloadRewardVideoAdAsync(Context context, AdConfig params) {
        Logger.d("ToSdk", TAG, "preloadRewardVideoAd");
        if (params == null) {
            return;
        }
        loadInterstitialAdInternal(context, params, true, null);
    }

    /**
     * Returns a new list with one AdPlatformPicker for each non-null configured source, in config
     * order. It is empty when the ad source has no list.
     */
    public List<AdPlatformPicker> getAdStrategies(String adSourceId) {
        List<AdPlatformPicker> ptrList = new ArrayList<>();
        LinkedList<AdsInfo> pickerList = AdConfigHelper.getInstance().getAdConfigList(adSourceId);
        if (pickerList != null) {
            for (AdsInfo pickValue : pickerList) {
                if (pickValue == null) {
                    continue;
                }
                ptrList.add(new AdPlatformPicker(pickValue));
            }
        }
        return ptrList;
    }

    /**
     * The draw ad's view is rendered on the main thread. The render runs inline when already there
     * and is otherwise posted to the main looper, so callers on any thread end up on the UI
     * thread.
     */
    private void renderDrawVideoAd(final Context context, final DrawAdWrap drawAdWrap, final AdViewCallback adView) {
        boolean isMainThread = MainThreadChecker.isMainThread();
        Logger.d("ToSdk", TAG, "renderDrawVideoAdViewOnUIThread", isMainThread);
        if (isMainThread) {
            showDrawVideoAd(context, drawAdWrap, adView);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDrawVideoAd(context, drawAdWrap, adView);
                }
            });
        }
    }

    public void preloadExpressAd(Context context, AdConfig params) {
        loadExpressAdInternal(context, params, true, null);
    }

    public void loadExpressAd(Context context, AdConfig params, BannerListener listener) {
        loadExpressAdInternal(context, params, false, listener);
    }

    /**
     * Express ads are requested through showAd, and request events are ignored. config is final
     * because the load callback hands it to each new BannerAd along with the loaded view wrapper.
     */
    public void loadExpressAdInternal(Context context, AdConfig adConfig, boolean isPreload, BannerListener listener) {
        if (adConfig == null) {
            return;
        }
        String adSource = adConfig.getAdSource();
        final AdSceneConfig config = new AdSceneConfig.Builder("12")
                .setRequestId(adSource)
                .setAdUnitId(adConfig.getSlotId())
                .setCached(isPreload)
                .setRetryCount(adConfig.getPriority())
                .setPriority(adConfig.getFormat())
                .setPlacementId(adConfig.getAdSourceId())
                .setAdSource(adConfig.getAdPosId()).build();

        AdManager.getInstance().showAd(context, config, new AdLoadCallback<ViewAdWrap>() {
            @Override
            public void onAdRequest(AdInfoReport adInfo) {
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo, AdInfoReport adInfo) {
                if (listener != null) {
                    // Load errors are passed to onAdFailedAfterLoad together with the report.
                    listener.onAdFailedAfterLoad(errorInfo, adInfo);
                }
            }

            @Override
            public void onAdLoaded(ViewAdWrap ad, AdInfoReport adInfo, boolean isCache) {
                if (listener != null) {
                    BannerAd bannerAd = new BannerAd(config, ad, listener);
                    listener.onAdLoadResult(bannerAd, adInfo, isCache);
                }
            }
        });
    }

    /**
     * Both conditions must hold: the server switch is on and the activity is still alive. In any
     * other case the listener, if present, is told to continue right away, so the caller is not
     * left waiting.
     */
    public void showExitSplashAd(Activity activity, GoNextCallback listener) {
        if (adSwitchOn && MachineUtils.isActivityAlive(activity)) {
            ExitSplashActivity.launch(activity, listener);
        } else {
            Logger.d("ToSdk", TAG, "退出应该闪屏广告开关为关!");
            if (listener != null) {
                listener.onContinue();
            }
        }
    }

    /**
     * 加载信息流Draw视频广告
     *
     * @param context        上下文
     * @param params         config
     * @param adViewCallback 可null
     */
    public void loadDrawVideoAd(Context context, AdConfig params, AdViewCallback adViewCallback) {
        // A null config returns without calling adViewCallback, so the caller gets no signal at
        // all.
        if (params == null) {
            return;
        }
        String adSource = params.getAdSource();
        // Unlike the other formats, no cached flag, timeout or priority is set, so this scene
        // config carries only the ids.
        AdSceneConfig config = new AdSceneConfig.Builder("15")
                .setRequestId(adSource)
                .setAdUnitId(params.getSlotId())
                .setPlacementId(params.getAdSourceId())
                .setAdSource(params.getAdPosId())
                .build();

        // This callback reports failure through onAdRendered, which forwards the error to the view
        // callback's onAdLoaded. On success the view callback is not called until the view has
        // been rendered.
        AdManager.getInstance().fetchAd(context, config, new AdRenderCallback() {
            @Override
            public void onAdRendered(AdErrorInfo errorInfo, AdInfoReport adInfo) {
                // 渲染错误回调
                Logger.d("ToSdk", TAG, "loadDrawVideoAd", "toAdError", adSource);
                if (adViewCallback != null) {
                    adViewCallback.onAdLoaded(errorInfo);
                }
            }

            @Override
            public void onAdLoaded(DrawAdWrap adWrap) {
                Logger.d("ToSdk", TAG, "loadDrawVideoAd", "onDrawVideoAdLoad", adSource);
                // 渲染广告视图
                renderDrawVideoAd(context, adWrap, adViewCallback);
            }
        });
    }

    /**
     * Render outcomes are mapped onto the view callback: success attaches the rendered view,
     * failure goes to onAdLoaded with the error, and clicks pass through with the clicked view.
     */
    private void showDrawVideoAd(Context context, DrawAdWrap drawAdWrap, final AdViewCallback adView) {
        drawAdWrap.renderView(context, new DrawAdListener() {
            @Override
            public void onRenderSuccess(View view) {
                if (adView != null) {
                    adView.onViewAttached(view);
                }
            }

            @Override
            public void onRenderFailed(AdErrorInfo errorInfo) {
                if (adView != null) {
                    adView.onAdLoaded(errorInfo);
                }
            }

            @Override
            public void onAdClicked(View view) {
                if (adView != null) {
                    adView.onAdClicked(view);
                }
            }
        });
    }
}
