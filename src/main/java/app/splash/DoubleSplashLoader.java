/*
 * Loads up to two splash ads into one container: the first is forwarded to the caller's listener
 * to be shown, while the second is only loaded and held so it can replace the first when the first
 * ends. loadSplashAds stores the listener and starts both requests. When the first ad's onAdPaused
 * fires while not paused, checkShowSecondSplash swaps in the held second ad if remote switches and
 * the daily display cap allow. pause and resume track whether the host is in the foreground; an
 * end of the first ad while paused is recorded so the host can act when it returns.
 */
package app.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.splash.SplashAdWrapper;
import com.to.base.common.DaySpUtils;
import com.to.base.common.Logger;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.config.RemoteConfig;
import app.config.ToggleConfig;
import app.sdk.runtime.InitState;

public class DoubleSplashLoader {


    private static final String TAG = "DoubleSplashLoader";

    /**
     * Per-day counter of second-ad displays kept through DaySpUtils and compared against the
     * config's interval.
     */
    private static final String SP_KEY_DOUBLE_SPLASH_SHOW_TIMES = "sp_key_double_splash_show_times";

    /**
     * Set by the first checkShowSecondSplash call whatever its outcome, so the second ad is
     * offered at most once per loader.
     */
    private boolean hasCheckedSecondSplash;

    private AdStateCallback listener;

    private boolean paused;
    /**
     * Set when the first ad ends while paused; nothing here clears it, so it stays true for the
     * life of the loader.
     */
    private boolean dismissedWhilePaused;

    private SplashAdWrapper secondSplashAd;//加载完成的第二开屏广告

    /**
     * All four gates must pass: the global switch, a non-null config, the switch for the install
     * age, and the daily cap. With interval 3 and a counter of 3 the result is false; an interval
     * of 0 or less disables the cap.
     */
    private boolean canShowSecondSplash() {
        if (!RemoteConfig.isDoubleSplashEnabled()) {
            Logger.d("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }
        ToggleConfig config = RemoteConfig.getDoubleSplashConfig();
        if (config == null) {
            Logger.d("ToSdk", TAG, "双开屏配置为空, 不展示");
            return false;
        }
        // InitState.isInitWithinOneDay picks between switchOn and outSwitchOn, so new and older
        // installs are gated separately.
        if (InitState.isInitWithinOneDay() ?
                !config.switchOn : !config.outSwitchOn) {
            Logger.d("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }
        int interval = config.interval;
        if (interval > 0 && DaySpUtils.getInt(SP_KEY_DOUBLE_SPLASH_SHOW_TIMES, 0) >=
                interval) {
            Logger.d("ToSdk", TAG, "isSecondSplashCanUsed", "次数超过限制", interval);
            return false;
        }
        return true;
    }

    /**
     * The gates are checked here before requesting and again in checkShowSecondSplash before
     * showing, because the counter may change in between.
     */
    private void loadSecondSplash(Activity activity, AdSceneConfig config, ViewGroup splashContainer) {
        if (config == null) {
            Logger.d("ToSdk", TAG, "loadSecondSplash", "adInfo = null", "关闭第二闪屏");
            return;
        }
        if (!canShowSecondSplash()) {
            return;
        }
        AdManager.getInstance().showBannerAd(activity, config, splashContainer, new AdStateCallback() {
            @Override
            public void onAdAttached(AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadSecondSplash", "onAdClicked");
                if (listener != null) {
                    listener.onAdAttached(adInfo);
                }
            }

            @Override
            public void onAdError(AdInfoReport adInfo) {
                // Errors from the second ad are only logged, so the host keeps showing the first
                // ad.
                Logger.d("ToSdk", TAG, "loadSecondSplash", "onAdRequest", adInfo);
            }

            @Override
            public void onAdPaused(AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadSecondSplash", "onAdDismissed");
                if (listener != null) {
                    listener.onAdPaused(adInfo);
                }
            }

            @Override
            public void onAdResumed(AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadSecondSplash", "onAdShown");
                // Increments the daily counter once per onAdResumed of the second ad;
                // canShowSecondSplash reads it back.
                DaySpUtils.put(SP_KEY_DOUBLE_SPLASH_SHOW_TIMES,
                        DaySpUtils.getInt(SP_KEY_DOUBLE_SPLASH_SHOW_TIMES, 0) + 1);
            }

            @Override
            public void onAdRendered(AdErrorInfo error, AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadSecondSplash", "onAdError");
                // Once a second ad has been stored, this callback is forwarded as onAdPaused,
                // which lets the host leave the screen.
                if (secondSplashAd != null && listener != null) {
                    listener.onAdPaused(adInfo);
                }
            }

            @Override
            public void onAdLoaded(SplashAdWrapper adWrapper, AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadSecondSplash", "onAdLoaded");
                // Storing the wrapper is what makes the second ad eligible in
                // checkShowSecondSplash; it is not shown here.
                secondSplashAd = adWrapper;
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }


    public void loadSplashAds(Activity activity,
                              AdSceneConfig adInfo1, AdSceneConfig adInfo2,
                              ViewGroup splashContainer, AdStateCallback listener) {
        // Stored before either request starts, because every callback reads this field.
        this.listener = listener;
        loadFirstSplash(activity, adInfo1, splashContainer);
        loadSecondSplash(activity, adInfo2, splashContainer);
    }

    private void loadFirstSplash(final Activity activity, AdSceneConfig config, final ViewGroup splashContainer) {
        AdManager.getInstance().showBannerAd(activity, config, splashContainer, new AdStateCallback() {

            @Override
            public void onAdAttached(AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadFirstSplash", "onAdClicked");
                if (listener != null) {
                    listener.onAdAttached(adInfo);
                }
            }

            @Override
            public void onAdError(AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadFirstSplash", "onAdRequest", adInfo);
                if (listener != null) {
                    listener.onAdError(adInfo);
                }
            }

            @Override
            public void onAdPaused(AdInfoReport adInfo) {
                //如果是paused之后，会让paused为true，等跳转回来之后走resume会show第二开屏
                Logger.d("ToSdk", TAG, "loadFirstSplash", "onAdDismissed", paused);
                // While paused, only the flag is recorded and the host checks it in onResume;
                // otherwise the listener hears onAdPaused only when no second ad took over.
                if (paused) {
                    dismissedWhilePaused = true;
                } else {
                    boolean openResult = checkShowSecondSplash(activity, splashContainer);
                    Logger.d("ToSdk", TAG, "loadFirstSplash", "checkShowSecondSplash", openResult);
                    if (!openResult && listener != null) {
                        listener.onAdPaused(adInfo);
                    }
                }
            }

            @Override
            public void onAdResumed(AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadFirstSplash", "onAdShown");
                if (listener != null) {
                    listener.onAdResumed(adInfo);
                }
            }

            @Override
            public void onAdRendered(AdErrorInfo error, AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadFirstSplash", "onAdError");
                if (listener != null) {
                    listener.onAdRendered(error, adInfo);
                }
            }

            @Override
            public void onAdLoaded(SplashAdWrapper adWrapper, AdInfoReport adInfo) {
                Logger.d("ToSdk", TAG, "loadFirstSplash", "onAdLoaded");
                if (listener != null) {
                    listener.onAdLoaded(adWrapper, adInfo);
                }
            }
        });
    }

    /**
     * Returns true only when it actually replaced the container contents with the second ad.
     */
    public boolean checkShowSecondSplash(Activity activity, ViewGroup splashContainer) {
        Logger.d("ToSdk", TAG, "checkShowSecondSplash", "mHasCheckShowSecond", hasCheckedSecondSplash);
        if (hasCheckedSecondSplash) {
            return false;
        }
        hasCheckedSecondSplash = true;
        if (canShowSecondSplash() && secondSplashAd != null) {//展示
            // Clears the first ad's views so the second ad fills an empty container.
            splashContainer.removeAllViews();
            secondSplashAd.showAd(activity, splashContainer);
            Logger.d("ToSdk", TAG, "checkShowSecondSplash", "show", true);
            return true;
        }
        return false;
    }

    public boolean isDismissedWhilePaused() {
        return dismissedWhilePaused;
    }
}
