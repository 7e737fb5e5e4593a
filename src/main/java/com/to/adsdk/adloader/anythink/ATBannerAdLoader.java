/*
 * Loads AnyThink banner ads and passes the SDK's banner events either to the load callback or to
 * the banner wrap. doLoad creates an ATBannerView and a BannerAdWrap around it, then sizes the
 * view and sets its placement. It attaches the listener, starts the load and reports the request.
 * onAdCached attaches the same kind of listener to a wrap reused from cache, with no callback, so
 * only the wrap's events are delivered. The first load's success or failure goes to the callback,
 * while refresh, click, close and show events go to the wrap. The bannerView and bannerAd fields
 * hold the instances made by the most recent doLoad.
 */
package com.to.adsdk.adloader.anythink;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.download.AnythinkDownloadListener;
import com.to.adsdk.wrapper.banner.BannerAdWrap;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public class ATBannerAdLoader extends AtBaseAdLoader<BannerAdWrap> {
    private static final String TAG = "ToATBannerAdLoader";
    private ATBannerView bannerView;
    private BannerAdWrap bannerAd;

    public ATBannerAdLoader(Context context, AdSceneConfig config, AdLoadCallback<BannerAdWrap> callback) {

        super(context, config, callback);
    }

    @Override
    protected void onAdCached(BannerAdWrap ad) {
        Logger.i("ToSdk", TAG, "onAdLoadedFromCache", getRequestId());
        bindListeners(ad, null);
    }


    @Override
    protected void requestAd(Context context, AdSceneConfig config, AdLoadCallback callback) {
        AdManager.getInstance().showAd(context, config, callback);
    }

    private void configureBannerView(ATBannerView bannerView) {
        // Height comes from config.getPriority(), and any value of zero or below becomes -2, which
        // is ViewGroup.LayoutParams.WRAP_CONTENT. For example, 0 gives wrap-content and 250 gives
        // 250 pixels. Width is config.getRetryCount() unchanged.
        int height = config.getPriority();
        int layoutHeight = height <= 0 ? -2 : height;
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(config.getRetryCount(), layoutHeight));
        //设置广告位ID
        bannerView.setPlacementId(getRequestId());
    }

    @Override
    protected void doLoad(final AdLoadCallback callback) {
        bannerView = new ATBannerView(context);
        bannerAd = new BannerAdWrap(context, bannerView, config);
        configureBannerView(bannerView);
        // The listener is bound before loadAd so the loaded or failed event of this load reaches
        // the callback.
        bindListeners(bannerAd, callback);
        bannerView.loadAd();
        // Unlike the interstitial loader, callback is null-checked here; onAdRequest is sent once
        // loadAd has been started, not when a result arrives.
        if (callback != null) {
            callback.onAdRequest(emptyResult());
        }
    }

    /**
     * callback is null when rebinding a cached wrap, so load success and failure are then only
     * logged, while wrap events still flow.
     */
    private void bindListeners(final BannerAdWrap wrap, final AdLoadCallback callback) {
        if (wrap == null) {
            return;
        }
        final ATBannerView adView = wrap.getAdView();
        adView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Logger.i("ToSdk", TAG, "onBannerLoaded", getRequestId());
                ATAdStatusInfo checkAdStatus = adView.checkAdStatus();
                // The report describes the top-ranked ad read from the view's current status.
                AdInfoReport report = buildResult(checkAdStatus.getATTopAdInfo());
                // In preload mode the listener is removed after the first load, so later events
                // stop reaching this loader until onAdCached binds a new one.
                if (isPreload()) {
                    adView.setBannerAdListener(null);
                }
                if (callback != null) {
                    callback.onAdLoaded(wrap, report, false);
                }
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Logger.i("ToSdk", TAG, "onBannerAutoRefreshFail", getRequestId(), adError.printStackTrace());
                // A failed auto-refresh goes to the wrap with the empty report, not to the load
                // callback.
                wrap.onAdLoadFailed(adError, emptyResult());

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Logger.i("ToSdk", TAG, "onBannerAutoRefreshed", getRequestId(), adView.getWidth(), adView.getHeight());
                AdInfoReport report = buildResult(atAdInfo);
                wrap.onAdLoaded(report, atAdInfo);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Logger.i("ToSdk", TAG, "onBannerClicked", getRequestId());
                AdInfoReport report = buildResult(atAdInfo);
                wrap.onAdClicked(report, atAdInfo);
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Logger.i("ToSdk", TAG, "onBannerClose", getRequestId());
                AdInfoReport report = buildResult(atAdInfo);
                wrap.onAdClosed(report, atAdInfo);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                // The initial load failure is reported only through callback, wrapped as
                // AdErrorInfo with the empty report.
                Logger.i("ToSdk", TAG, "onBannerFailed", getRequestId(), adError.printStackTrace());
                if (callback != null) {
                    callback.onAdError(new AdErrorInfo(adError), emptyResult());
                }
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Logger.i("ToSdk", TAG, "onBannerShow", getRequestId());
                AdInfoReport report = buildResult(atAdInfo);
                wrap.onAdShown(report, atAdInfo);
            }
        });
        // The download listener is set on every binding, including the cached path.
        adView.setAdDownloadListener(new AnythinkDownloadListener(config));
    }


}
