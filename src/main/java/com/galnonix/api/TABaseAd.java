/*
 * Base class for each ad format. It owns a waterfall loader created by the subclass, relays load
 * results to a TAAdLoadListener, and turns show and click callbacks into events queued on
 * EventReporter before passing them to the event listener. Subclasses supply newTAAdLoader, and
 * onAdShowEvent and onAdClickEvent are protected hooks for them.
 */
package com.galnonix.api;

import android.content.Context;

import com.galnonix.AdEventData;
import com.galnonix.AdEventListener2;
import com.galnonix.AdLoadListener;
import com.galnonix.EventReporter;
import com.galnonix.WaterfallAdLoader;

import java.util.Map;

/**
 * 所有业务广告类的基类
 **/
public abstract class TABaseAd<L extends WaterfallAdLoader, E extends AdEventListener2> {

    protected TAAdLoadListener mTAAdLoadListener;
    protected Context mContext;
    protected L mTAAdLoader;
    protected String mPlacementId;
    protected E mEventListener;
    protected Map<String, Object> mExtraMap;

    public TABaseAd(Context context, String placementId, TAAdLoadListener adLoadListener) {
        this.mContext = context;
        this.mPlacementId = placementId;
        this.mTAAdLoadListener = adLoadListener;
        // newTAAdLoader runs inside this constructor, before any subclass field initializers, so
        // an override must not depend on subclass instance fields.
        this.mTAAdLoader = newTAAdLoader(placementId);
    }

    protected abstract L newTAAdLoader(String placementId);

    /**
     * Null info drops only the event; the callers still notify their listener, passing the null.
     */
    private void trackAdEvent(String eventId, TAAdInfo taAdInfo) {
        if (taAdInfo == null) {
            return;
        }
        // The ad type comes from the loader and every other field from the info, so one TAAdInfo
        // plus this ad's placement id fills the event.
        AdEventData eventData = new AdEventData.AdEventDataBuilder(eventId)
                .withAdTraceId(taAdInfo.getAdTraceId())
                .withAdPlacementId(mPlacementId)
                .withAdType(mTAAdLoader.getAdType())
                .withAdSlotId(taAdInfo.getAdSlotId())
                .withAdSlotType(taAdInfo.getAdSlotType())
                .withAdSourceId(taAdInfo.getAdSourceId())
                .withSourceType(taAdInfo.getSourceType())
                .withEcpm(taAdInfo.getEcpm())
                .withBidding(taAdInfo.isBidding())
                .build();
        EventReporter.getInstance().enqueue(eventData);
    }

    public boolean isAdReady() {
        return mTAAdLoader.hasReadyAdapter();
    }

    public void loadAd() {
        // mExtraMap is read when loadAd runs, so setExtra must be called before it to affect this
        // load.
        mTAAdLoader.load(mContext, mExtraMap, new AdLoadListener() {
            @Override
            public void onAdLoaded(TAAdInfo taAdInfo) {
                // Copying the field to a local makes the null check and the call use the same
                // reference.
                TAAdLoadListener adLoadListener = mTAAdLoadListener;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded(taAdInfo);
                }
            }

            @Override
            public void onAdLoadError(TAAdError error) {
                TAAdLoadListener adLoadListener = mTAAdLoadListener;
                if (adLoadListener != null) {
                    adLoadListener.onAdError(error);
                }
            }
        });
    }

    /**
     * 广告点击
     * @param taAdInfo 本次成功展示的广告源
     */
    protected void onAdClickEvent(TAAdInfo taAdInfo){
        // This id is not one of the three that EventReporter holds back, so each click triggers a
        // flush.
        trackAdEvent("8000000005", taAdInfo);
        E l = mEventListener;
        if (l != null) {
            l.onAdClick(taAdInfo);
        }
    }

    /**
     * 广告展示
     * @param taAdInfo 本次成功展示的广告源
     */
    protected void onAdShowEvent(TAAdInfo taAdInfo){
        // Show events also trigger an immediate flush, and the event is queued before the listener
        // is called.
        trackAdEvent("8000000004", taAdInfo);
        E l = mEventListener;
        if (l != null) {
            l.onAdShow(taAdInfo);
        }
    }

    /**
     * 设置广告事件监听器
     * @param adEventListener 广告事件回调监听器
     */
    public void setAdEventListener(E adEventListener) {
        this.mEventListener = adEventListener;
    }

    public void setExtra(Map<String, Object> extraMap) {
        this.mExtraMap = extraMap;
    }
}
