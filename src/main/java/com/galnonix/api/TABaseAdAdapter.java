/*
 * Base class for each ad network adapter. internalLoadAd records the trace id and source config,
 * finds the network's SDK init info by source type, initializes that SDK and then calls
 * loadNetworkAd. onAdLoaded and onAdLoadError set state flags and forward to the listener saved by
 * internalLoadAd.
 */
package com.galnonix.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.AdEventListener2;
import com.galnonix.AdSourceSnapshot;
import com.galnonix.NetworkSdkRegistry;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.Map;

/**
 * 所有广告源Adapter基类
 **/
public abstract class TABaseAdAdapter<T extends AdEventListener2> extends AdSourceSnapshot {

    protected NetworkAdLoadListener mAdLoadListener;
    protected boolean mIsAdLoaded;
    /**
     * Each flag is set by its own callback and never cleared in this class, so both can be true
     * after separate calls.
     */
    protected boolean mIsAdLoadError;

    /**
     * These hooks are empty by default, and adapters can override them to react to bidding
     * results.
     */
    public void notifyBiddingWin() {

    };

    public void notifyBiddingLoss() {

    };

    public double getEcpm(){
        // An adapter whose isBidding is true but which does not override getBiddingEcpm reports 0
        // here.
        return isBidding() ? getBiddingEcpm() : getWaterfallEcmp();
    }

    public TAAdInfo getTAAdInfo() {
        return TAAdInfo.generateTAAdInfo(this);
    }

    public void internalLoadAd(final Context context, String adTraceId, @NonNull final AdSourceCfgInfo adSourceCfgInfo, final Map<String, Object> localExtraMap, NetworkAdLoadListener adLoadListener) {
        setAdTraceId(adTraceId);
        setAdSourceCfgInfo(adSourceCfgInfo);
        mAdLoadListener = adLoadListener;
        String sourceType = adSourceCfgInfo.getSourceType();
        NetworkSDKInitInfo sdkInitInfo = NetworkSdkRegistry.getInstance().getInitInfo(sourceType);
        // With no registered init info for this source type, the listener gets
        // AD_PLACEMENT_SOURCE_NOT_FOUND through onInitSDKError, and neither SDK init nor an ad
        // request happens.
        if(sdkInitInfo == null) {
            TAAdError error = TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_NOT_FOUND);
            adLoadListener.onInitSDKError(error);
            return;
        }
        initNetworkSDK(context, sdkInitInfo, new NetworkSDKInitCallback() {
            @Override
            public void onInitSuccess() {
                // The ad request runs only after SDK init succeeds; both outcomes arrive through
                // the callback given to initNetworkSDK.
                loadNetworkAd(context, adSourceCfgInfo, localExtraMap);
            }

            @Override
            public void onInitFailure(TAAdError error) {
                adLoadListener.onInitSDKError(error);
            }
        });
    }
    public void onAdLoaded() {
        mIsAdLoaded = true;
        // mAdLoadListener is null if this runs before internalLoadAd, and the flag is still set in
        // that case.
        if(mAdLoadListener != null) {
            mAdLoadListener.onAdLoaded();
        }
    }

    public void onAdLoadError(TAAdError error) {
        mIsAdLoadError = true;
        if(mAdLoadListener != null) {
            mAdLoadListener.onAdLoadError(error);
        }
    }

    // 网络请求
    protected abstract void loadNetworkAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> localExtraMap);

    // 网络SDK初始化
    protected abstract void initNetworkSDK(Context context, NetworkSDKInitInfo sdkInitInfo, NetworkSDKInitCallback sdkInitCallback);

    // 内部广告展示接口
    public abstract void internalShow(Activity activity, T adEventListener);

    // 广告是否有效
    public abstract boolean isAdReady();

    protected double getBiddingEcpm() {
        return 0;
    }
}
