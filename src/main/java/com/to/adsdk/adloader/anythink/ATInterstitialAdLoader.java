/*
 * Loads AnyThink interstitial ads and routes their listener events. doLoad builds an
 * ATInterstitial for config.getEffectiveId() and wraps it in an ATInterstitialWrapper. It binds
 * the listener, starts the load and reports the request. Load success and failure go to the
 * AdLoadCallback; show, click, close and video events go to the wrap's notify methods. onAdCached
 * rebinds a listener with a null callback on a wrap taken from cache, so its display events still
 * reach the wrap. requestAd hands the request to AdManager.requestAd.
 */
package com.to.adsdk.adloader.anythink;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.download.AnythinkDownloadListener;
import com.to.adsdk.wrapper.interstitial.ATInterstitialWrapper;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

/**
 * 插屏广告加载器
 */
public class ATInterstitialAdLoader extends AtBaseAdLoader<ATInterstitialWrapper> {
    private static final String TAG = "ToATInterstitialAdLoader";

    public ATInterstitialAdLoader(Context context, AdSceneConfig config, AdLoadCallback<ATInterstitialWrapper> callback) {
        super(context, config, callback);
    }

    @Override
    protected void onAdCached(ATInterstitialWrapper ad) {
        Logger.i("ToSdk", TAG, "onAdLoadedFromCache", getRequestId());
        bindInterstitialListener(ad, null);
    }

    @Override
    protected void requestAd(Context ctx, AdSceneConfig cfg, AdLoadCallback cb) {
        AdManager.getInstance().requestAd(ctx, cfg, cb);
    }

    @Override
    protected void doLoad(@NonNull final AdLoadCallback callback) {
        // The placement comes from config.getEffectiveId() through the constructor, whereas the
        // banner loader uses getRequestId().
        final ATInterstitial interstitial = new ATInterstitial(context, config.getEffectiveId());
        ATInterstitialWrapper wrap = new ATInterstitialWrapper(interstitial, config);
        bindInterstitialListener(wrap, callback);
        interstitial.load();
        // callback is marked NonNull and used without a check; onAdRequest fires right after
        // load() is started.
        callback.onAdRequest(emptyResult());
    }

    /**
     * Returns without binding when the wrap or its ATInterstitial is null; callback may be null on
     * the cached path.
     */
    private void bindInterstitialListener(final ATInterstitialWrapper wrap, final AdLoadCallback callback) {
        Logger.i("ToSdk", TAG, "setInterstitialAdListener", getRequestId());
        if (wrap == null) {
            return;
        }
        ATInterstitial interstitial = wrap.getAd();
        Logger.i("ToSdk", TAG, "setInterstitialAdListener", "atInterstitial", interstitial);
        if (interstitial == null) {
            return;
        }
        Logger.i("ToSdk", TAG, "setAdListener");
        final ATInterstitial finalInterstitial = interstitial;
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Logger.i("ToSdk", TAG, "onInterstitialAdLoaded from network", getRequestId());
                // In preload mode the listener is dropped as soon as the ad loads, so show, click
                // and close events are not forwarded until onAdCached binds again. The status is
                // still read from the SDK object afterwards.
                if (isPreload()) {
                    finalInterstitial.setAdListener(null);
                }
                ATAdStatusInfo checkAdStatus = finalInterstitial.checkAdStatus();
                ATAdInfo adInfo = checkAdStatus.getATTopAdInfo();
                // The report is built from the top-ranked ad in the current status, not from a
                // value passed to this callback.
                AdInfoReport report = buildResult(adInfo);
                if (callback != null) {
                    callback.onAdLoaded(wrap, report, false);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                //推广的点击回调
                if (wrap != null) {
                    wrap.notifyClicked(entity);
                }
                Logger.i("ToSdk", TAG, "onInterstitialAdClicked", getRequestId());


            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                // 推广显示回调
                if (wrap != null) {
                    wrap.notifyShown(entity);
                }
                Logger.i("ToSdk", TAG, "onInterstitialAdShow", getRequestId());


            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // 推广关闭回调
                if (wrap != null) {
                    wrap.notifyClosed(entity);
                }
                Logger.i("ToSdk", TAG, "onInterstitialAdClose", getRequestId());

            }

            @Override
            public void onInterstitialAdLoadFail(AdError errorCode) {
                // A load failure is converted to AdErrorInfo and sent with the empty report; with
                // a null callback it is only logged.
                Logger.i("ToSdk", TAG, "onInterstitialAdLoadFail", getRequestId(), errorCode.printStackTrace());
                AdErrorInfo errorInfo = new AdErrorInfo(errorCode);
                AdInfoReport report = emptyResult();
                if (callback != null) {
                    callback.onAdError(errorInfo, report);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                if (wrap != null) {
                    wrap.notifyVideoStart(entity);
                }
                Logger.i("ToSdk", TAG, "onInterstitialAdVideoStart", getRequestId());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                if (wrap != null) {
                    wrap.notifyVideoEnd(entity);
                }
                Logger.i("ToSdk", TAG, "onInterstitialAdVideoEnd", getRequestId());

            }

            @Override
            public void onInterstitialAdVideoError(AdError errorCode) {
                if (wrap != null) {
                    // A playback error after loading goes to the wrap, separate from the
                    // load-failure path above.
                    wrap.notifyError(errorCode);
                }
                Logger.i("ToSdk", TAG, "onInterstitialAdVideoError", getRequestId());
            }
        });
        // The download listener is attached on every binding, fresh or cached.
        interstitial.setAdDownloadListener(new AnythinkDownloadListener(config));
    }

}
