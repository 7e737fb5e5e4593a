package com.galnonix;

import android.content.Context;
import android.text.TextUtils;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.Map;

/**
 * Loads one ad source: reuses a ready adapter of the same slot from the pool, else creates the
 * network's adapter and loads it. Each load reports once.
 */
public class SourceAdLoader<T> {
    private final String placementId;
    private final String sessionId;
    private final int adType;
    private final AdSourceCfgInfo sourceCfg;
    private boolean reported;

    public SourceAdLoader(String placementId, String sessionId, int adType, AdSourceCfgInfo sourceCfg) {
        this.placementId = placementId;
        this.sessionId = sessionId;
        this.adType = adType;
        this.sourceCfg = sourceCfg;
    }

    public <A> void load(Context context, Map<String, Object> extra, final LoadCallback<A> callback) {
        if (TextUtils.isEmpty(sourceCfg.getAdSlotId())) {
            fail(callback, TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_SLOT_ID_EMPTY));
            return;
        }
        TABaseAdAdapter pooled = AdAdapterPool.getInstance().peekAdapter(sourceCfg.getSourceType(), sourceCfg.getAdSlotId());
        if (pooled != null && pooled.isAdReady()) {
            succeed(callback, (A) pooled);
            return;
        }
        final TABaseAdAdapter adapter = AdAdapterFactory.createAdapter(sourceCfg.getSourceType(), adType);
        if (adapter == null) {
            fail(callback, TAAdError.genTAAdError(TAAdErrorConst.AD_ADAPTER_NOT_FOUND));
            return;
        }
        adapter.internalLoadAd(context, sessionId, sourceCfg, extra, new NetworkAdLoadListener() {
            @Override
            public void onAdLoaded() {
                AdAdapterPool.getInstance().addAdapter(adapter);
                succeed(callback, (A) adapter);
            }

            @Override
            public void onAdLoadError(TAAdError error) {
                fail(callback, error);
            }

            @Override
            public void onInitSDKError(TAAdError error) {
                fail(callback, error);
            }
        });
    }

    private synchronized <A> void succeed(LoadCallback<A> callback, A adapter) {
        if (reported) {
            return;
        }
        reported = true;
        if (sourceCfg.isBidding()) {
            callback.onBiddingReady(adapter);
        }
        callback.onSuccess(adapter);
    }

    private synchronized void fail(LoadCallback<?> callback, TAAdError error) {
        if (reported) {
            return;
        }
        reported = true;
        DebugLog.warn("SourceAdLoader", placementId, sourceCfg.getSourceType(), sourceCfg.getAdSlotId(), error);
        callback.onAdLoadError(error);
    }

    public interface LoadCallback<T> {
        void onSuccess(T adapter);

        void onBiddingReady(T adapter);

        void onAdLoadError(TAAdError error);
    }
}
