/*
 * Loads an AT rewarded video and connects its platform events to an AtRewardAd wrapper. doLoad
 * creates the platform ad and its wrapper, binds a listener, sets the local extras and then starts
 * the load. The listener sends load success and failure to the callback, and sends playback events
 * (start, end, play failure, close, click, reward) to the wrapper. onAdCached binds the same
 * listener again with a null callback, so a cached wrapper gets show events again but sends no
 * load or error reports.
 */
package com.to.adsdk.adloader.anythink;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.download.AnythinkDownloadListener;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.rewardvideo.AtRewardAd;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApi;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:激励视频广告加载器
 */
public class AtRewardVideoAdLoader extends AtBaseAdLoader<AtRewardAd> {
    private static final String TAG12 = "ToATRewardVideoAdLoader";

    public AtRewardVideoAdLoader(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback<AtRewardAd> callback) {
        super(appContext, mAdConfig, callback);
    }

    @Override
    protected void onAdCached(AtRewardAd obj) {
        Logger.i("ToSdk", TAG12, "onAdLoadedFromCache", getRequestId());
        // The null callback makes a cached ad's listener skip load and error reporting. The
        // download listener is still attached again.
        bindListener(obj, null);
    }

    @Override
    protected void doLoad(@NonNull AdLoadCallback callback) {
        // The unit id comes from getEffectiveId, and a fresh ATRewardVideoAd is built on each
        // doLoad call.
        String unitId = config.getEffectiveId();
        ATRewardVideoAd videoAd = new ATRewardVideoAd(context, unitId);
        // This wrapper holds videoAd and is the same object later passed to onAdLoaded, so
        // playback events and the load result refer to one instance.
        AtRewardAd mAtRewardVideoAd = new AtRewardAd(videoAd, config);
        // The listener is bound before load() so no load event is missed.
        bindListener(mAtRewardVideoAd, callback);
        Map<String, Object> map = new HashMap<>();
        // The user id is read at each load, so each request carries the id current at that time.
        map.put("user_id", SdkApi.getUserId());
        map.put("user_custom_data", RewardAdBase.buildAdInfoJson(getAppId()));
        // Local extras must be set before load(). They carry the user id and a JSON built from the
        // app id.
        videoAd.setLocalExtra(map);
        videoAd.load();
        // The request is reported after load() returns, with an empty result because no ATAdInfo
        // exists yet.
        callback.onAdRequest(emptyResult());
    }

    @Override
    protected void requestAd(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback callback) {
        // requestAd passes the request to AdManager.loadAd.
        AdManager.getInstance().loadAd(appContext, mAdConfig, callback);
    }

    private void bindListener(final AtRewardAd mAtRewardVideoAd, final AdLoadCallback callback) {
        // A missing wrapper or platform ad returns silently, with no listener and no callback.
        if (mAtRewardVideoAd == null) {
            return;
        }
        // videoAd is final so the anonymous listener below can capture it for checkAdStatus and
        // for detaching itself.
        final ATRewardVideoAd videoAd = mAtRewardVideoAd.getRewardVideoAd();
        if (videoAd == null) {
            return;
        }
        videoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.i("ToSdk", TAG12, "onRewardedVideoAdLoaded from network", getRequestId());
                // In preload mode the listener is detached after the load. Later show events reach
                // the wrapper only after onAdCached binds it again.
                if (isPreload()) {
                    videoAd.setAdListener(null);
                }
                // This callback carries no ATAdInfo, so the top ad info is read from
                // checkAdStatus.
                if (callback != null) {
                    callback.onAdLoaded(mAtRewardVideoAd, buildResult(videoAd.checkAdStatus().getATTopAdInfo()), false);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Logger.i("ToSdk", TAG12, "onRewardedVideoAdPlayStart", getRequestId());
                // Each playback event passes the platform's ATAdInfo straight to the wrapper,
                // whether or not a callback was given.
                mAtRewardVideoAd.onAdShowed(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Logger.i("ToSdk", TAG12, "onRewardedVideoAdPlayEnd", getRequestId());
                mAtRewardVideoAd.onVideoComplete(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                // The text returned by printStackTrace is logged, and the error then goes to the
                // wrapper, not to the load callback.
                Logger.i("ToSdk", TAG12, "onRewardedVideoAdPlayFailed", getRequestId(), adError.printStackTrace());
                mAtRewardVideoAd.onRewardVideoError(adError, atAdInfo);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Logger.i("ToSdk", TAG12, "onRewardedVideoAdClosed", getRequestId());
                mAtRewardVideoAd.onAdClosed(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Logger.i("ToSdk", TAG12, "onRewardedVideoAdPlayClicked", getRequestId());
                mAtRewardVideoAd.onAdClick(atAdInfo);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Logger.i("ToSdk", TAG12, "onReward", getRequestId());
                mAtRewardVideoAd.onReward(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Logger.i("ToSdk", TAG12, "onRewardedVideoAdFailed", getRequestId(), adError.printStackTrace());
                AdErrorInfo error = new AdErrorInfo(adError);
                // Load failures carry no ATAdInfo, so the report built here is empty.
                AdInfoReport adInfoReport = emptyResult();
                // The callback is null when bound from onAdCached.
                if (callback != null) {
                    callback.onAdError(error, adInfoReport);
                }
            }
        });
        // The download listener is attached on both fresh and cached binding.
        videoAd.setAdDownloadListener(new AnythinkDownloadListener(config));
    }
}
