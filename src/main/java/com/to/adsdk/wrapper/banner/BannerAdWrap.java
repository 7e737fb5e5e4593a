/*
 * Adapts a banner view from the AnyThink SDK to the ViewAdWrap contract. It holds a ready
 * ATBannerView, takes availability from the SDK's own status check, and hands the view straight to
 * the render callback. The public on* methods turn SDK events into calls on the BannerListener
 * field when one is set. They report tracking events through ATAdLoader for the slot, and the
 * show, click and close paths also notify the status listener kept in ViewAdWrap.
 */
package com.to.adsdk.wrapper.banner;

import android.content.Context;
import android.os.Handler;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.ATAdLoader;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public class BannerAdWrap extends ViewAdWrap<ATBannerView> {
    private static final String TAG = "ATBannerAdWrap";

    public BannerAdWrap(Context context, ATBannerView AdView, AdSceneConfig slot){
        super(context, slot);
        adView = AdView;
    }

    @Override
    public boolean isAvailable() {
        if (adView != null){
            ATAdStatusInfo statusInfo = adView.checkAdStatus();
            if (statusInfo != null){
                return statusInfo.isReady();
            }
        }
        return false;
    }

    @Override
    public void renderView(final ViewCallback callback) {
        if (null != adView) {
            callback.onViewReady(adView);
        }
    }

    @Override
    public void destroy2(){
        if(adView != null){
            adView.destroy();
        }
        if(callback != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.i("ToSdk", TAG, "onBannerRemoved", getAdUnitId());
                    callback.onAdClose(createAdInfo(null));
                }
            }, 1000);
        }
    }

    /**
     * The slot gets a fresh request id from AdDotReporter before reporting, so all three events
     * share that id; the first event is sent without ad info.
     */
    public void onAdLoaded(AdInfoReport info, ATAdInfo adInfo) {
        // 侦听加载成功
        if(callback != null) {
            callback.onAdReady(info);
        }
        slot.setRequestId(AdDotReporter.getSdkKey());
        reportEvent("9000000038", null);
        reportEvent("9000000039", adInfo);
        reportEvent("9000000041", adInfo);
    }

    public void onAdLoadFailed(AdError error, AdInfoReport info) {
        // 侦听加载失败
        if(callback != null) {
            callback.onAdFailed(new AdErrorInfo(error), info);
        }
        // The new request id is used only for the failure reports. Restoring the saved id
        // afterwards leaves the slot's request id as it was before the failure.
        String oldRequestId = slot.getRequestId();
        slot.setRequestId(AdDotReporter.getSdkKey());
        reportEvent("9000000038", null);
        ATAdLoader.getInstance().reportLoadError("12", slot, error);
        slot.setRequestId(oldRequestId);
    }

    public void onAdShowFailed(AdError error, AdInfoReport info) {
        if(callback != null) {
            callback.onAdFailedAfterLoad(new AdErrorInfo(error), info);
        }
    }

    public void onAdClicked(AdInfoReport info, ATAdInfo adInfo) {
        // 侦听广告点击
        reportEvent("9000000042", adInfo);
        if(callback != null) {
            callback.onAdClicked(info);
        }
        notifyClicked(info);
    }

    public void onAdShown(AdInfoReport info, ATAdInfo adInfo) {
        // 侦听广告显示
        reportEvent("9000000041", adInfo);
        if(callback != null) {
            callback.onAdShow(info);
        }
        notifyShown(info);
    }

    public void onAdClosed(AdInfoReport info, ATAdInfo adInfo) {
        // 侦听关闭广告
        reportEvent("9000000043", adInfo);
        // A banner close is passed to onAdVideoEnd, not onAdClose; onAdClose is sent only from
        // destroy2.
        if(callback != null) {
            callback.onAdVideoEnd(info);
        }
        notifyClosed();
    }

    public void reportEvent(String eventId, ATAdInfo adInfo){
        ATAdLoader.getInstance().reportEvent(eventId, "12", slot, adInfo);
    }

    private AdInfoReport createAdInfo(ATAdInfo adInfo){
        return ATAdLoader.getInstance().buildLogParams(slot, adInfo);
    }

}
