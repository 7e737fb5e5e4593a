/*
 * Loads a reward video through RewardVideoAD and turns its listener events into calls on a
 * QqRewardAd wrapper. The wrapper is created first so the listener can capture it, and is then
 * linked to the SDK ad with setRewardVideoAd. Server-side verification options are set before
 * loadAD starts the request. Once loaded, onADLoad hands the wrapper to the load callback, and
 * later show, click, completion, reward and close events go to the wrapper. Fallback re-enters
 * AdManager.loadAd.
 */
package com.to.adsdk.adloader.gdt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.rewardvideo.QqRewardAd;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApi;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

import java.util.Map;

public class RewardVideoAdLoader extends GdtBaseAdLoader<QqRewardAd> {

    private static final String TAG2 = "ToGDTRewardVideoAdLoader";

    public RewardVideoAdLoader(Context context, AdSceneConfig adConfig, AdLoadCallback callback) {
        super(context, adConfig, callback);
    }

    @Override
    protected void doLoad(@NonNull AdLoadCallback callback) {
        QqRewardAd rewardVideoAdWrap = new QqRewardAd(config);
        // One report is built up front and shared by the load result and the wrapper's events;
        // only onError builds a new one.
        AdInfoReport resultInfo = createResultInfo();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, getRequestId(),
                new RewardVideoADListener() {
                    @Override
                    public void onReward(Map<String, Object> map) {
                        // The SDK's reward map is not used; the wrapper gets only the shared
                        // report.
                        rewardVideoAdWrap.onReward(resultInfo);
                    }

                    @Override
                    public void onADExpose() {

                    }

                    @Override
                    public void onADClick() {
                        rewardVideoAdWrap.onAdPlayClicked(resultInfo);
                    }

                    @Override
                    public void onVideoComplete() {
                        rewardVideoAdWrap.onAdPlayEnd(resultInfo);
                    }

                    @Override
                    public void onADClose() {
                        rewardVideoAdWrap.onAdClosed(resultInfo);
                    }

                    @Override
                    public void onADShow() {
                        // A show also counts as the start of playback, so both wrapper events
                        // fire, in this order.
                        rewardVideoAdWrap.onAdShow2(resultInfo);
                        rewardVideoAdWrap.onAdPlayStart(resultInfo);
                    }

                    @Override
                    public void onADLoad() {
                        Logger.i("ToSdk", TAG2,
                                "loadRewardVideoAd onRewardVideoAdLoad", getRequestId());
                        callback.onAdLoaded(rewardVideoAdWrap, resultInfo, false);
                    }

                    @Override
                    public void onError(AdError adError) {
                        Logger.e("ToSdk", TAG2,
                                "loadRewardVideoAd onAdError", adError.getErrorCode(),
                                adError.getErrorMsg(), getRequestId());
                        callback.onAdError(
                                new AdErrorInfo(3, String.valueOf(adError.getErrorCode()),
                                        adError.getErrorMsg()), createResultInfo());
                    }

                    @Override
                    public void onVideoCached() {

                    }
                });
        rewardVideoAdWrap.setRewardVideoAd(rewardVideoAD);
        // Verification carries the SDK user id as a string and ad info JSON built from getAppId.
        // Both are set before loadAD runs.
        rewardVideoAD.setServerSideVerificationOptions(
                new ServerSideVerificationOptions
                        .Builder()
                        .setUserId(String.valueOf(SdkApi.getUserId()))
                        .setCustomData(RewardAdBase.buildAdInfoJson(getAppId()))
                        .build());
        rewardVideoAD.loadAD();
        callback.onAdRequest(createResultInfo());
    }


    @Override
    protected void requestAd(Context context, AdSceneConfig adConfig, AdLoadCallback callback) {
        AdManager.getInstance().loadAd(context, adConfig, callback);
    }
}
