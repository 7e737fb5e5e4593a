/*
 * Loads ads for one placement from several sources at once and later shows the best one. load
 * reports the request and wraps the listener to report success with its duration, or the error.
 * loadInternal then checks the placement and its config, counts the bidding sources, starts a
 * BiddingManager over the waterfall sources, and loads each bidding source through a
 * SourceAdLoader. Loaded adapters collect in one list, and the flags notified and loadFailed
 * decide when the listener hears a result. show picks the best ready adapter, tells bidding
 * adapters whether they won, and shows it on the main thread.
 */
package com.galnonix;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class WaterfallAdLoader<T extends TABaseAdAdapter<L>, L extends AdEventListener2> {
    /**
     * Set by selectBestAdapter and reused by every later show call.
     */
    protected T bestAdapter;
    private AdLoadListener listener;
    private List<T> adapters;
    private Map<String, Object> extraParams;
    /**
     * Keeps onAdLoaded to at most one call, whichever path finishes first.
     */
    private boolean notified;
    /**
     * Set once the BiddingManager reports an error.
     */
    private boolean loadFailed;
    private String sessionId;
    /**
     * Bidding sources still loading; each success or error lowers it, so zero means all have
     * answered. Stays 0 when there are no bidding sources.
     */
    private int pendingCount;
    private List<T> biddingAdapters;
    private final AdSourceConfig sourceConfig;
    private BiddingManager<T> biddingManager;
    protected String placementId;

    /**
     * The config and a fresh session id are fixed here, so all reports and sub-loaders of this
     * instance share one trace id.
     */
    public WaterfallAdLoader(String placementId) {
        this.placementId = placementId;
        this.sourceConfig = AdSourceConfigManager.getInstance().getConfig(this.placementId);
        this.sessionId = IdGenerator.generateId();
    }

    private void reportRequest() {
        AdEventData reportEventData = newReportBuilder("8000000006").build();
        EventReporter.getInstance().enqueue(reportEventData);
    }

    private boolean hasNoPending() {
        return this.pendingCount == 0;
    }

    private void countSources() {
        List<AdSourceCfgInfo> allSources = this.sourceConfig.getBiddingSources();
        if (allSources != null) {
            this.pendingCount = allSources.size();
        }
    }

    /**
     * Every bidding adapter other than best is told it lost; if best is not among them, all of
     * them lose.
     */
    private void notifyBiddingResult(T best) {
        if (this.biddingAdapters != null) {
            for (T adapter : this.biddingAdapters) {
                if (adapter == best) {
                    adapter.notifyBiddingWin();
                } else {
                    adapter.notifyBiddingLoss();
                }
            }
        }
    }

    /**
     * Ready adapters are sorted best first: higher eCPM, then bidding before non-bidding, then
     * lower waterfall level, then lower index in level. A null ad info counts as eCPM 0. E.g. A at
     * 2.0, B bidding at 2.0 and C at 3.0 sort as C, B, A.
     */
    protected T selectBestAdapter() {
        if (this.adapters == null || this.adapters.isEmpty()) {
            return null;
        }
        List<T> readySourceAdapterList = new ArrayList<>();
        // The ready list is copied under the same lock addAdapter takes, so sorting works on a
        // snapshot.
        synchronized (this) {
            for (T it : this.adapters) {
                if (it != null && it.isAdReady()) {
                    readySourceAdapterList.add(it);
                }
            }
        }
        if (readySourceAdapterList.isEmpty()) {
            return null;
        }
        Collections.sort(readySourceAdapterList, new Comparator<T>() {
            public int compare(T o1, T o2) {
                TAAdInfo adInfo1 = o1.getTAAdInfo();
                TAAdInfo adInfo2 = o2.getTAAdInfo();
                double ecpm1 = adInfo1 == null ? 0.0d : adInfo1.getEcpm();
                double ecpm2 = adInfo2 == null ? 0.0d : adInfo2.getEcpm();
                if (ecpm1 < ecpm2) {
                    return 1;
                }
                if (ecpm1 > ecpm2) {
                    return -1;
                }
                // 比较是否广告平台竞价广告，优先使用广告平台竞价广告
                int biddingDif = (o1.isBidding() ? 1 : 0) - (o2.isBidding() ? 1 : 0);
                if (biddingDif != 0) {
                    return -biddingDif;
                }
                if (o1.getWaterfallLevel() > o2.getWaterfallLevel()) {
                    return 1;
                }
                if (o1.getWaterfallLevel() < o2.getWaterfallLevel()) {
                    return -1;
                }
                if (o1.getIndexInLevel() > o2.getIndexInLevel()) {
                    return 1;
                }
                return -1;
            }
        });
        // 取排序结果中的第一个
        this.bestAdapter = readySourceAdapterList.get(0);
        return this.bestAdapter;
    }

    public boolean hasReadyAdapter() {
        if (this.adapters == null) {
            return false;
        }
        for (T adapter : this.adapters) {
            if (adapter != null && adapter.isAdReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before the BiddingManager fails, a bidding-source result only adds the adapter and passes
     * its eCPM to the manager. After it fails, the result goes to the listener at once.
     */
    private void handleLoadedAdapter(T adapter) {
        if (adapter == null) {
            return;
        }
        addAdapter(adapter);
        if (this.loadFailed) {
            notifyListenerLoaded(adapter);
        } else if (this.biddingManager != null) {
            this.biddingManager.recordEcpm(adapter.getEcpm());
        }
    }

    /**
     * Returns the first adapter added, not the best by eCPM.
     */
    private T getFirstAdapter() {
        synchronized (this) {
            if (this.adapters == null || this.adapters.isEmpty()) {
                return null;
            }
            return this.adapters.get(0);
        }
    }

    private void reportLoadSuccess(long loadDuration) {
        AdEventData reportEventData = newReportBuilder("8000000008").withDurationMs(loadDuration).build();
        EventReporter.getInstance().enqueue(reportEventData);
    }

    private void reportLoadError(TAAdError error) {
        AdEventData reportEventData = newReportBuilder("8000000007").withError(error).build();
        EventReporter.getInstance().enqueue(reportEventData);
    }

    private AdEventData.AdEventDataBuilder newReportBuilder(String eventName) {
        return new AdEventData.AdEventDataBuilder(eventName).withAdTraceId(this.sessionId).withAdPlacementId(this.placementId).withAdType(getAdType());
    }

    private void startBiddingLoad(Context context) {
        this.biddingManager = new BiddingManager<>(this.placementId, this.sourceConfig.getWaterfallSources(), getAdType(), this.sessionId, this.extraParams);
        // Each BiddingManager success is added and offered to the listener at once. onFinished
        // offers the first adapter added, which does nothing if there is none or the listener was
        // already told.
        this.biddingManager.load(context, new BiddingManager.Callback<T>() {
            public void onSuccess(T adAdapter) {
                WaterfallAdLoader.this.addLoadedAdapter(adAdapter);
            }

            // Any adapter already held is reported as loaded. Otherwise the error goes out only
            // when no bidding source is pending; while one is, the last source to fail reports it.
            public void onError(TAAdError error) {
                WaterfallAdLoader.this.loadFailed = true;
                T adAdapter = WaterfallAdLoader.this.getFirstAdapter();
                if (adAdapter != null) {
                    WaterfallAdLoader.this.notifyListenerLoaded(adAdapter);
                } else if (WaterfallAdLoader.this.hasNoPending()) {
                    WaterfallAdLoader.this.notifyLoadError(error);
                }
            }

            public void onFinished() {
                WaterfallAdLoader.this.notifyListenerLoaded(WaterfallAdLoader.this.getFirstAdapter());
            }
        });
    }

    private void notifyListenerLoaded(T adapter) {
        // A null adapter leaves notified false, so a later adapter can still be reported.
        if (!this.notified && adapter != null) {
            this.notified = true;
            if (this.listener != null) {
                this.listener.onAdLoaded(adapter.getTAAdInfo());
            }
        }
    }

    private void addAdapter(T adapter) {
        if (this.adapters == null) {
            this.adapters = new ArrayList();
        }
        synchronized (this) {
            this.adapters.add(adapter);
        }
    }

    private void addLoadedAdapter(T adapter) {
        addAdapter(adapter);
        notifyListenerLoaded(adapter);
    }

    /**
     * A bestAdapter set earlier, for instance by a direct selectBestAdapter call, is shown without
     * win or loss notices; those are sent only when this call picks the adapter. Nothing is shown
     * when no adapter is ready.
     */
    public void show(Activity activity, L listener) {
        if (this.bestAdapter != null) {
            showAdapter(this.bestAdapter, activity, listener);
            return;
        }
        selectBestAdapter();
        if (this.bestAdapter != null) {
            notifyBiddingResult(this.bestAdapter);
            showAdapter(this.bestAdapter, activity, listener);
        }
    }

    private void showAdapter(@NonNull final T bestAdapter, final Activity activity, final L listener) {
        MainThreadRunner.run(new Runnable() {
            public void run() {
                // The adapter leaves AdAdapterPool on the main thread just before it shows.
                AdAdapterPool.getInstance().removeAdapter(bestAdapter);
                bestAdapter.internalShow(activity, listener);
            }
        });
    }

    public void load(Context context, Map<String, Object> extraParams, final AdLoadListener listener) {
        this.extraParams = extraParams;
        // Start point for the load duration reported on success.
        final long startTime = SystemClock.elapsedRealtime();
        reportRequest();
        loadInternal(context, new AdLoadListener() {
            public void onAdLoaded(TAAdInfo taAdInfo) {
                long loadDuration = SystemClock.elapsedRealtime() - startTime;
                WaterfallAdLoader.this.reportLoadSuccess(loadDuration);
                if (listener != null) {
                    listener.onAdLoaded(taAdInfo);
                }
            }

            public void onAdLoadError(TAAdError error) {
                WaterfallAdLoader.this.reportLoadError(error);
                if (listener != null) {
                    listener.onAdLoadError(error);
                }
            }
        });
    }

    private void loadInternal(Context context, AdLoadListener listener) {
        this.listener = listener;
        // An empty placement id or a missing config ends the load at once with an error, before
        // any source is asked.
        if (TextUtils.isEmpty(this.placementId)) {
            notifyLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_ID_EMPTY));
        } else if (this.sourceConfig == null) {
            notifyLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_NO_CONFIG));
        } else {
            // countSources must run before sources start loading, since their callbacks decrement
            // pendingCount.
            countSources();
            startBiddingLoad(context);
            loadAllSources(context);
        }
    }

    private void loadSource(Context context, AdSourceCfgInfo sourceCfg, SourceAdLoader.LoadCallback<T> callback) {
        new SourceAdLoader<>(this.placementId, this.sessionId, getAdType(), sourceCfg).load(context, this.extraParams, callback);
    }

    private void loadAllSources(Context context) {
        List<AdSourceCfgInfo> sources = this.sourceConfig.getBiddingSources();
        if (sources != null && !sources.isEmpty()) {
            this.biddingAdapters = new ArrayList();
            for (AdSourceCfgInfo sourceCfg : sources) {
                loadSource(context, sourceCfg, new SourceAdLoader.LoadCallback<T>() {
                    public void onSuccess(T adapter) {
                        WaterfallAdLoader.this.pendingCount--;
                        WaterfallAdLoader.this.handleLoadedAdapter(adapter);
                    }

                    // Adapters that report bidding readiness are the ones told of a win or loss
                    // when show picks an adapter.
                    public void onBiddingReady(T adapter) {
                        WaterfallAdLoader.this.biddingAdapters.add(adapter);
                    }

                    public void onAdLoadError(TAAdError error) {
                        WaterfallAdLoader.this.pendingCount--;
                        // The error goes out only if the BiddingManager already failed, no source
                        // is pending and nothing was reported loaded. E.g. if two bidding sources
                        // both fail after the manager does, the second one's error is passed on.
                        if (WaterfallAdLoader.this.loadFailed && WaterfallAdLoader.this.hasNoPending() && !WaterfallAdLoader.this.notified) {
                            WaterfallAdLoader.this.notifyLoadError(error);
                        }
                    }
                });
            }
        }
    }

    /**
     * Every error goes to AdErrorReporter before the listener hears it.
     */
    private void notifyLoadError(TAAdError error) {
        AdErrorReporter.report(error);
        if (this.listener != null) {
            this.listener.onAdLoadError(error);
        }
    }

    // 广告类型
    public abstract int getAdType();
}
