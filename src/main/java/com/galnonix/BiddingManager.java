package com.galnonix;

import android.content.Context;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.List;
import java.util.Map;

/**
 * Walks the waterfall level by level: the sources of a level load together, the first to fill
 * ends the walk, and a level that all fail passes on to the next. Once a bidding source has loaded
 * with an ecpm no level below can beat, the walk stops and reports finished.
 */
public class BiddingManager<T extends TABaseAdAdapter> {
    private final String placementId;
    private final List<List<AdSourceCfgInfo>> waterfallLevels;
    private final int adType;
    private final String sessionId;
    private final Map<String, Object> extra;
    private double bestBiddingEcpm;
    private boolean done;
    private TAAdError lastError;

    public BiddingManager(String placementId, List<List<AdSourceCfgInfo>> waterfallLevels, int adType, String sessionId, Map<String, Object> extra) {
        this.placementId = placementId;
        this.waterfallLevels = waterfallLevels;
        this.adType = adType;
        this.sessionId = sessionId;
        this.extra = extra;
    }

    /** Records the ecpm of a loaded bidding source. */
    public synchronized void recordEcpm(double ecpm) {
        if (ecpm > bestBiddingEcpm) {
            bestBiddingEcpm = ecpm;
        }
    }

    public void load(Context context, Callback<T> callback) {
        if (waterfallLevels == null || waterfallLevels.isEmpty()) {
            finishWithError(callback, TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_WATERFALL_EMPTY));
            return;
        }
        loadLevel(context, 0, callback);
    }

    private void loadLevel(final Context context, final int level, final Callback<T> callback) {
        if (level >= waterfallLevels.size()) {
            finishWithError(callback, lastError != null ? lastError : TAAdError.genTAAdError(TAAdErrorConst.AD_LOAD_WATERFALL_NOT_FILL));
            return;
        }
        List<AdSourceCfgInfo> sources = waterfallLevels.get(level);
        synchronized (this) {
            if (done) {
                return;
            }
            if (bestBiddingEcpm > 0 && bestBiddingEcpm >= maxEcpm(sources)) {
                done = true;
                callback.onFinished();
                return;
            }
        }
        if (sources == null || sources.isEmpty()) {
            loadLevel(context, level + 1, callback);
            return;
        }
        final int[] pending = {sources.size()};
        for (AdSourceCfgInfo source : sources) {
            new SourceAdLoader<T>(placementId, sessionId, adType, source).load(context, extra, new SourceAdLoader.LoadCallback<T>() {
                @Override
                public void onSuccess(T adapter) {
                    synchronized (BiddingManager.this) {
                        pending[0]--;
                        if (done) {
                            return;
                        }
                        done = true;
                    }
                    callback.onSuccess(adapter);
                }

                @Override
                public void onBiddingReady(T adapter) {
                }

                @Override
                public void onAdLoadError(TAAdError error) {
                    boolean levelFailed;
                    synchronized (BiddingManager.this) {
                        pending[0]--;
                        lastError = error;
                        levelFailed = pending[0] == 0 && !done;
                    }
                    if (levelFailed) {
                        loadLevel(context, level + 1, callback);
                    }
                }
            });
        }
    }

    private static int maxEcpm(List<AdSourceCfgInfo> sources) {
        int max = 0;
        if (sources != null) {
            for (AdSourceCfgInfo source : sources) {
                max = Math.max(max, source.getEcpm());
            }
        }
        return max;
    }

    private void finishWithError(Callback<T> callback, TAAdError error) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        callback.onError(error);
    }

    public interface Callback<T> {
        void onSuccess(T adapter);

        void onError(TAAdError error);

        void onFinished();
    }
}
