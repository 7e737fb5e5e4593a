/*
 * Process-wide front for AdManagerImpl. It loads, preloads and shows reward video, express, draw
 * video, native and interstitial ads and an exit splash, and answers queries for per-position
 * config, strategies and extra values. The single instance comes from getInstance through a lazily
 * loaded holder class. Every method other than init checks the initialized flag first. Before
 * init, each one returns false or null or does nothing, and no listener is invoked, so init must
 * be called before any ad request.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

import app.ad.banner.BannerListener;
import app.ad.interstitial.InterstitialListenerAdapter;
import ad.nativead.NativeAdListener;
import ad.reward.RewardVideoListenerAdapter;
import app.splash.GoNextCallback;
import app.ad.view.AdViewCallback;
import ad.reward2.AdManagerImpl;

import java.util.List;

public class AdManager {

    /**
     * The implementation is created together with the manager, but it is only used once init has
     * run.
     */
    private AdManagerImpl sdk = new AdManagerImpl();
    public static final String tag = "ToAdManager";

    /**
     * Set only after sdk.init() returns. If that call throws, the flag stays false and every other
     * method remains a no-op.
     */
    private boolean initialized;

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class. JVM class
     * initialization ensures it is created once, even across threads.
     */
    static final class AdManagerHolder {
        static final AdManager INSTANCE = new AdManager();
    }

    private AdManager() {
    }

    public static AdManager getInstance() {
        return AdManagerHolder.INSTANCE;
    }


    /**
     * Nothing here prevents a second call, which would run sdk.init() again.
     */
    public void init() {
        sdk.init();
        initialized = true;
    }

    /**
     * Before init, this reports no cached ad without consulting the implementation.
     */
    public boolean hasCachedAd(String adPosId) {
        if (!initialized) {
            return false;
        }
        return sdk.hasCachedAd(adPosId);
    }

    public String getAdConfig(String adPosId) {
        if (!initialized) {
            return null;
        }
        return sdk.getAdConfig(adPosId);
    }

    /**
     * Returns null rather than an empty list before init, so callers must check for null.
     */
    public List<AdPlatformPicker> getAdStrategies(String adPosId) {
        if (!initialized) {
            return null;
        }
        return sdk.getAdStrategies(adPosId);
    }

    public String getAdExtraValue(String adPosId) {
        if (!initialized) {
            return null;
        }
        return sdk.getAdExtraValue(adPosId);
    }

    public String getAdConfigValue(String adPosId) {
        if (!initialized) {
            return null;
        }
        return sdk.getAdConfigValue(adPosId);
    }

    /**
     * Before init, the request is dropped silently and callback is never called, so a caller
     * waiting on it receives neither a load event nor an error event.
     */
    public void loadRewardVideoAd(Context context, AdConfig config, RewardVideoListenerAdapter callback) {
        if (!initialized) {
            return;
        }
        sdk.loadRewardVideoAd(context, config, callback);
    }

    public void preloadRewardVideoAd(Context context, AdConfig config) {
        if (!initialized) {
            return;
        }
        sdk.preloadRewardVideoAd(context, config);
    }

    public void preloadRewardVideoAdAsync(Context context, AdConfig config) {
        if (!initialized) {
            return;
        }
        sdk.preloadRewardVideoAdAsync(context, config);
    }

    public void loadExpressAd(Context context, AdConfig config, BannerListener callback) {
        if (!initialized) {
            return;
        }
        sdk.loadExpressAd(context, config, callback);
    }


    public void preloadExpressAd(Context context, AdConfig config) {
        if (!initialized) {
            return;
        }
        sdk.preloadExpressAd(context, config);
    }

    public void loadDrawVideoAd(Context context, AdConfig config, AdViewCallback callback) {
        if (!initialized) {
            return;
        }
        sdk.loadDrawVideoAd(context, config, callback);
    }

    public void loadNativeAd(Context context, AdConfig config, NativeAdListener listener) {
        if (!initialized) {
            return;
        }
        sdk.loadNativeAd(context, config, listener);
    }

    public void preloadNativeAd(Context context, AdConfig config) {
        if (!initialized) {
            return;
        }
        sdk.preloadNativeAd(context, config);
    }

    /**
     * Delegates to the implementation's exit splash. Before init, callback is never invoked, so
     * any flow waiting on it does not continue.
     */
    public void showSplash(Activity activity, GoNextCallback callback) {
        if (!initialized) {
            return;
        }
        sdk.showExitSplashAd(activity, callback);
    }

    public void loadInterstitialAd(Context context, AdConfig config, InterstitialListenerAdapter callback) {
        if (!initialized) {
            return;
        }
        sdk.loadInterstitialAd(context, config, callback);
    }
}
