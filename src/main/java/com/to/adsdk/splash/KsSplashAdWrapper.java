/*
 * Loads and shows a com.kwad splash-screen ad and passes its life cycle on to an AdStateCallback.
 * loadAd requests the ad for posId; on success it keeps the ad and calls onAdLoaded. On failure it
 * either has AdManager go on with the slot's next entry or reports an error through onAdRendered.
 * showAd wraps the loaded ad in a Fragment, maps its show start, end, skip, error and click onto
 * listener calls, and swaps it into the given container. Only the first constructor sets activity,
 * posId and listener; the second wraps an ad that is already loaded, and its callbacks reach no
 * listener.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.KsAdLoader;
import com.to.adsdk.callback.AdStateCallback;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import com.to.base.common.Logger;
import com.to.base.common.ToastUtils;

public class KsSplashAdWrapper extends SplashAdWrapper<KsSplashScreenAd> {
    private static final String TAG = "KSSplashAdWrap";
    /**
     * Set by the second constructor or by a successful load; isAvailable needs it to be non-null
     * and enabled.
     */
    private KsSplashScreenAd splashAd;
    private AdStateCallback listener;
    private Activity activity;
    private long posId;
    /**
     * Guards onAdShowStart so that the show is reported and announced once per wrapper; nothing
     * resets it.
     */
    private boolean adShown;

    public KsSplashAdWrapper(Activity activity, AdSceneConfig slot, long posId, AdStateCallback listener) {
        super(slot);
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;
    }

    public KsSplashAdWrapper(AdSceneConfig slot, KsSplashScreenAd ad) {
        super(slot);
        this.splashAd = ad;
    }

    private AdInfoReport buildResult() {
        return KsAdLoader.getInstance().buildAdInfo(slot);
    }

    @Override
    public boolean isAvailable() {
        return splashAd != null && splashAd.isAdEnable();
    }

    @Override
    public KsSplashScreenAd getAd() {
        return splashAd;
    }

    public void loadAd(final ViewGroup group) {
        KsScene scene = new KsScene.Builder(posId).build();
        if (KsAdSDK.getLoadManager() != null) {
            // Taken just before the request so the success report carries the load time in
            // milliseconds. For example, a start at 1000 and a load at 1350 reports 350.
            final long startTime = System.currentTimeMillis();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                    Logger.e("ToSdk", TAG, "loadSplashAd onError", i, s, getAdUnitId());
                    KsAdLoader.getInstance().reportLoadError("10", slot, i);
                    // moveToNext decides whether another entry remains in the slot. If one does,
                    // AdManager.showBannerAd continues with the same activity, slot, group and
                    // listener. Otherwise, the listener gets onAdRendered with 3 and the SDK's
                    // code and message as the error.
                    if (slot.moveToNext()) {
                        AdManager.getInstance().showBannerAd(activity, slot, group, listener);
                    } else if (listener != null) {
                        listener.onAdRendered(new AdErrorInfo(3, String.valueOf(i), s), buildResult());
                    }
                }

                @Override
                public void onRequestResult(int i) {
                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    Logger.i("ToSdk", TAG, "loadSplashAd onSplashScreenAdLoad");
                    KsAdLoader.getInstance().reportLoadSuccess("10", slot, System.currentTimeMillis() - startTime);
                    // The loaded ad is stored before onAdLoaded, so the listener can call showAd
                    // on this wrapper straight away.
                    splashAd = ksSplashScreenAd;
                    if (listener != null) {
                        listener.onAdLoaded(KsSplashAdWrapper.this, buildResult());
                    }
                }
            });
            // The request is reported after it is handed to the load manager, with type "10" like
            // all of this wrapper's reports.
            KsAdLoader.getInstance().reportRequest("9000000038", "10", slot);
        } else {
            // With no load manager, the same fall-through as for a load error applies, except that
            // the error carries "-9992". The method then returns early.
            Logger.e("ToSdk", TAG, "KsAdSDK.getLoadManager() is null");
            if (slot.moveToNext()) {
                AdManager.getInstance().showBannerAd(activity, slot, group, listener);
            } else if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1, String.valueOf(-9992), "load manager is null"), buildResult());
            }
            return;
        }
        if (listener != null) {
            listener.onAdError(buildResult());
        }
        Logger.i("ToSdk", TAG, "开始加载 开屏广告", posId);
    }

    @Override
    public void showAd(Activity activity, ViewGroup group) {
        // Without a loaded, enabled ad, the listener gets onAdRendered with "-9992" and nothing is
        // shown.
        if (!isAvailable()) {
            if (listener != null) {
                listener.onAdRendered(new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"), buildResult());
            }
            return;
        }

        Fragment fragment = splashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowStart() {
                // Any onAdShowStart after the first is ignored, so 9000000041 is reported once and
                // onAdResumed is called once.
                if (adShown) {
                    return;
                }
                adShown = true;
                Logger.i("ToSdk", TAG, "loadSplashAd onAdShowStart");
                KsAdLoader.getInstance().reportRequest("9000000041", "10", slot);
                if (listener != null) {
                    listener.onAdResumed(buildResult());
                }
            }

            @Override
            public void onAdShowEnd() {
                Logger.i("ToSdk", TAG, "loadSplashAd onAdShowEnd");
                if (listener != null) {
                    listener.onAdPaused(buildResult());
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                // Show errors reach the listener through onAdRendered with 3 and the SDK's code
                // and message, as load errors do.
                Logger.i("ToSdk", TAG, "loadSplashAd onAdShowError", i, s);
                if (listener != null) {
                    listener.onAdRendered(new AdErrorInfo(3, String.valueOf(i), s), buildResult());
                }
            }

            @Override
            public void onAdClicked() {
                // Clicks show a toast and report 9000000042 but are not passed to the listener.
                ToastUtils.showToast("广告点击");
                Logger.i("ToSdk", TAG, "loadSplashAd onAdClicked");
                KsAdLoader.getInstance().reportRequest("9000000042", "10", slot);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onSkippedAd() {
                // A skip ends like a normal finish: the listener gets onAdPaused in both cases.
                Logger.i("ToSdk", TAG, "loadSplashAd onSkippedAd");
                if (listener != null) {
                    listener.onAdPaused(buildResult());
                }
            }
        });
        // The fragment replaces whatever is in the container identified by group's id, so group
        // needs an id in the activity's layout. commitAllowingStateLoss lets the swap run even
        // after the activity's state has been saved. If the activity is not a FragmentActivity,
        // only an error is logged and the ad is not displayed.
        if (activity instanceof FragmentActivity) {
            Logger.i("ToSdk", TAG, "loadSplashAd replace fragment");
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(group.getId(), fragment).commitAllowingStateLoss();
        } else {
            Logger.e("ToSdk", TAG, "loadSplashAd activity is not extend FragmentActivity");
        }
    }
}
