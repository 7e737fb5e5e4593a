/*
 * Loads ads for one scene config while sharing static state across every loader: a cache of loaded
 * ads keyed by platform and ad id, a set of keys now loading, and a stack of waiting loaders.
 * loadAd checks an abnormal-user flag, then the cache for the config's next entry, then cached ads
 * for entries in the fallback queue, then whether the same key is already loading, and only then
 * calls the subclass doLoad. The wrapping callback reports events, clears the loading mark, caches
 * preload results or forwards them, moves to the config's next entry on error through requestAd,
 * and wakes one waiting loader. Subclasses supply doLoad, requestAd and decorateEvent.
 */
package com.to.adsdk.adloader.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.wrapper.base.BaseAdWrap;
import com.to.adsdk.nativead.NativeAdWrapper;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.adsdk.wrapper.interstitial.FullScreenAdWrap;
import com.to.base.common.Logger;
import com.to.base.network2.AdsInfo;
import com.to.tosdk.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.loader.AdLoadDispatcher;
import app.ad.abnormal.AbnormalUserManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public abstract class AdLoader<T extends BaseAdWrap> {
    private static final String TAG = "ToBaseAdLoader";

    /**
     * Keys whose platform request has started and not yet ended; a key is added in onAdRequest and
     * removed in onAdError or onAdLoaded.
     */
    private static final Set<String> loadingIds = new HashSet<>();

    /**
     * An entry is put only when a preload, or a load with no callback, finishes; it is removed
     * when handed to a caller or when its ad is found unavailable.
     */
    private static final Map<String, CacheEntry> cache = new HashMap<>();
    /**
     * Loaders that found their key already loading; soft references let them be collected, and the
     * stack resumes the most recently queued one first.
     */
    private static final Stack<SoftReference<AdLoader>> pendingLoaders = new Stack<>();
    protected Context context;
    protected AdSceneConfig config;
    protected AdLoadCallback callback;
    /**
     * 记录广告请求发起时间
     */
    private long requestStartTime;
    /**
     * Built once in the constructor, so later setNext or moveToNext calls on the config do not
     * change which key this loader marks as loading or caches under.
     */
    private String cacheKey;


    public AdLoader(Context context, AdSceneConfig config, AdLoadCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
        // The config is dereferenced here, so a null config throws NullPointerException.
        cacheKey = makeCacheKey(this.config.getPlatformType(), this.config.getEffectiveId());
    }

    /**
     * 父容器加载广告成功，检查下个广告加载
     */
    private void loadNextPending() {
        // One waiting loader resumes per call; the rest stay on the stack until later loads
        // finish.
        AdLoader loader = popPendingLoader();
        if (loader != null) {
            Logger.i("ToSdk", TAG, "checkToLoadNext", getRequestId());
            loader.loadAd();
        }
    }

    /**
     * checkLoadFromCache。
     *
     * @return 是否加载广告返回了, 返回true表示, 不需要用广告平台的方式去请求了
     */
    private boolean tryLoadFromCache() {
        // A valid entry returns true even for a preload, which then does nothing and leaves the
        // cached ad in place instead of loading a second one.
        CacheEntry<T> cacheData = findValidCacheEntry(this.config.next);
        if (cacheData != null) {
            BaseAdWrap adWrap = cacheData.getAd();
            if (!isPreload() && callback != null) {
                Logger.i("ToSdk", TAG, "checkLoadFromCache", "缓存回调", getRequestId());
                //缓存拿出来，重新调整一次参数
                adWrap.updateSlot(config);
                // The subclass hook runs after updateSlot and before the caller's onAdLoaded.
                onAdCached((T) adWrap);
                callback.onAdLoaded(adWrap, cacheData.response, true);
                removeCache(cacheKey);
            }
            return true;
        }
        return false;
    }

    private AdLoader popPendingLoader() {
        if (!pendingLoaders.isEmpty()) {
            // If the loader was collected, get returns null; that slot is dropped and no other
            // loader is popped in this call.
            SoftReference<AdLoader> reference = pendingLoaders.pop();
            if (reference != null) {
                AdLoader loader = reference.get();
                Logger.i("ToSdk", TAG, "popAdLoadListener", "reference.get() == null", loader == null, getRequestId());
                return loader;
            }
        }
        return null;
    }

    public String getAppId() {
        return this.config == null ? null : this.config.getRequestId();
    }

    public String getSlotId() {
        return this.config == null ? null : this.config.getAdUnitId();
    }

    public String getPlacementId() {
        return this.config == null ? null : this.config.getSceneId();
    }


    /**
     * 开始获取广告
     */
    public void loadAd() {
        // Abnormal users get error type 1 with code "-9990" at once; no cache lookup, platform
        // request or event report happens.
        if (AbnormalUserManager.getInstance().isAbnormal()) {
            if (callback != null) {
                callback.onAdError(new AdErrorInfo(1, String.valueOf(-9990), "ad abnormal"), AdManager.buildAdRequest(this.config));
            }
            return;
        }
        if (tryLoadFromCache()) {
            return;
        }

        // 若广告计划的备用广告位有缓存，直接读取例去展示
        LinkedList<AdsInfo> backAdList = this.config.fallbackQueue;
        // The first fallback entry in queue order that has a valid cached ad becomes the config's
        // next entry, and loading goes through requestAd instead of doLoad.
        if (backAdList != null && !backAdList.isEmpty()) {
            for (AdsInfo adsInfo : backAdList) {
                CacheEntry<T> cacheEntry = findValidCacheEntry(adsInfo);
                if (cacheEntry != null) {
                    Logger.i("ToSdk", TAG, "广告配置列表里是存在相同广告位缓存,以该广告位进行加载");
                    config.setNext(adsInfo);
                    requestAd(this.context, this.config, this.callback);

                    return;
                }
            }
        }

        // The key is marked only once the subclass reports onAdRequest. A preload here just
        // returns; a display load waits and, when resumed, runs loadAd from the start. Example: a
        // preload for key A is in flight, a display load for A is pushed, the preload finishes and
        // caches its ad, pops the display loader, and that loader's loadAd serves the ad from
        // cache.
        if (loadingIds.contains(cacheKey)) {
            Logger.i("ToSdk", TAG, "load", "是否预加载: " + isPreload(), "当前相同id正在加载中...", getRequestId());
            if (!isPreload()) {
                addPendingLoader(this);
            }
            return;
        }

        Logger.i("ToSdk", TAG, "load", "没匹配到缓存，从广告平台加载", getRequestId());

        // 真正执行去广告平台加载
        doLoad(new AdLoadCallback<T>() {
            @Override
            public void onAdRequest(AdInfoReport info) {
                Logger.i("ToSdk", TAG, "onAdRequest", getRequestId());
                // Read and reset by reportLoadTime.
                requestStartTime = System.currentTimeMillis();

                reportRequest("9000000038");
                loadingIds.add(cacheKey);
                if (callback != null) {
                    callback.onAdRequest(info);
                }
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo, AdInfoReport info) {
                Logger.i("ToSdk", TAG, "onAdError", errorInfo, getRequestId());
                reportLoadFail(errorInfo);
                // The mark is cleared and a waiter resumed before trying another entry, so the
                // waiter does not see this key as still loading.
                loadingIds.remove(cacheKey);
                loadNextPending();
                //如果有下一个广告位配置，则继续
                if (config.moveToNext()) {
                    requestAd(context, config, callback);
                    return;
                }

                if (callback != null) {
                    callback.onAdError(errorInfo, info);
                }
            }

            @Override
            public void onAdLoaded(T ad, AdInfoReport response, boolean isCache) {
                Logger.i("ToSdk", TAG, "onAdLoaded", getRequestId());
                reportLoadSuccess(ad, response);
                reportLoadTime(response);
                loadingIds.remove(cacheKey);

                // A HashMap put replaces any entry already stored under this key.
                if (isPreload() || callback == null) {
                    Logger.i("ToSdk", TAG, "onAdLoaded", "广告缓存起来", getRequestId());
                    CacheEntry<T> cacheData = new CacheEntry<>(ad, response);
                    cache.put(cacheKey, cacheData);
                } else {
                    Logger.i("ToSdk", TAG, "onAdLoaded", "广告直接回调", getRequestId());
                    callback.onAdLoaded(ad, response, isCache);
                }
                // Resumes at most one waiting loader, after a success or an error. Its loadAd can
                // then take the ad this load left in the cache.
                loadNextPending();
            }
        });
    }

    public String getRequestId() {
        return this.config == null ? null : this.config.getEffectiveId();
    }

    public boolean isPreload() {
        return this.config != null && this.config.isCached();
    }

    public String getChannel() {
        return this.config == null ? null : this.config.getPlacementId();
    }

    public String getAdType() {
        return this.config == null ? null : this.config.getDescription();
    }

    private void removeCache(String cacheKey) {
        if (cache.containsKey(cacheKey)) {
            cache.remove(cacheKey);
        }
    }

    private T getValidCache(String cacheKey) {
        // Entries whose ad was collected or reports isAvailable false are evicted here, so lookups
        // clean the cache as they go.
        CacheEntry cache = AdLoader.cache.get(cacheKey);
        if (null != cache) {
            BaseAdWrap adWrap = (BaseAdWrap) cache.getAd();
            if (adWrap != null && adWrap.isAvailable()) {
                return (T) adWrap;
            }
            AdLoader.cache.remove(cacheKey);
        }
        return null;
    }

    /**
     * Unlike getValidCache, this check never evicts a stale entry.
     */
    public static boolean isCacheValid(String platform, String adsId) {
        String cacheKey = makeCacheKey(platform, adsId);
        CacheEntry entry = AdLoader.cache.get(cacheKey);
        if (entry != null) {
            BaseAdWrap adWrap = (BaseAdWrap) entry.getAd();
            return adWrap != null && adWrap.isAvailable();
        }
        return false;
    }

    private void addPendingLoader(AdLoader loader) {
        Logger.i("ToSdk", TAG, "addAdLoader", loader == null, getRequestId());
        if (loader == null) {
            return;
        }
        pendingLoaders.add(new SoftReference<>(loader));
    }

    private AdConfig.Builder buildEvent(String dot) {
        AdConfig.Builder b = createEventBuilder(dot);
        decorateEvent(b);
        return b;
    }

    /**
     * 加载广告的具体逻辑，由实现类来定义
     */
    protected abstract void doLoad(@NonNull AdLoadCallback listener);

    protected void onAdCached(T ad) {
    }

    protected abstract void decorateEvent(AdConfig.Builder b);

    protected void fillLoadEvent(AdConfig.Builder b, AdInfoReport info) {
    }

    /**
     * Example: platform "p" and id "123" give "p#123"; a null part becomes the text "null".
     */
    private static String makeCacheKey(String platform, String adsId) {
        return platform + "#" + adsId;
    }

    public String getScene() {
        return this.config == null ? null : this.config.getAdSource();
    }

    /**
     * Returns null for a null adsInfo, and returns the entry only when getValidCache confirms its
     * ad; that check may evict the entry.
     */
    private CacheEntry<T> findValidCacheEntry(AdsInfo adsInfo) {
        if (adsInfo == null) {
            return null;
        }
        String platform = adsInfo.getAdsPlatform();
        String adsId = adsInfo.getAvailableAdsId();
        String cacheKey = makeCacheKey(platform, adsId);

        CacheEntry<T> cacheEntry = (CacheEntry<T>) AdLoader.cache.get(cacheKey);
        Logger.i("ToSdk",
                TAG,
                "getValidCache",
                "缓存里是否有值",
                cacheEntry != null, adsId);

        if (cacheEntry != null) {
            T adWrap = getValidCache(cacheKey);

            Logger.i("ToSdk",
                    TAG,
                    "getValidCache",
                    "缓存是否存在有效广告",
                    adWrap != null, adsId);
            if (adWrap != null) {
                return cacheEntry;
            }
        }


        return null;
    }


    //===================埋点============================================
    private void reportEvent(AdConfig.Builder builder) {
        AdDotReporter.sendAdEvent(builder.build());
    }

    private AdConfig.Builder createEventBuilder(String dot) {
        // Shared fields for every event; decorateEvent runs after this in buildEvent, so a
        // subclass can overwrite any of them.
        AdConfig.Builder b = new AdConfig.Builder()
                .setAppKey(dot)
                .setRegion(getPlacementId())
                .setAppId(getAppId())
                .setCachePath(getAdType())
                .setHost(getSlotId())
                .setPlatform(getChannel())
                .setPackageName(getScene());

        if (config != null) {
            // The request id goes into the version field or the channel field depending on
            // platform support.
            if (config.isPlatformSupported()) {
                b.setVersion(getRequestId());
            } else {
                b.setChannel(getRequestId());
            }
        }

        return b;
    }

    private void reportLoadSuccess(T adWrap, AdInfoReport response) {
        // The first matching wrapper type decides the dispatcher call; other wrapper types send no
        // success report.
        if (adWrap instanceof NativeAdWrapper) {
            AdLoadDispatcher.getInstance().loadAdS(adWrap.getSlotId(), response, (NativeAdWrapper) adWrap);
        } else if (adWrap instanceof RewardAdBase) {
            AdLoadDispatcher.getInstance().loadAdR(adWrap.getSlotId(), response, (RewardAdBase) adWrap);
        } else if (adWrap instanceof FullScreenAdWrap) {
            AdLoadDispatcher.getInstance().loadAdI(adWrap.getSlotId(), response, (FullScreenAdWrap) adWrap);
        }
    }

    public void reportLoadFail(AdErrorInfo errorInfo) {
        AdConfig.Builder builder = buildEvent("9000000040");
        // A null errorInfo sends the event with only the shared fields.
        if (errorInfo != null) {
            // Type 3 stores only the error code, in the proxy-url field; other types store the
            // error code as token and the platform code as proxy url.
            if (errorInfo.getErrorType() == 3) {
                builder.setProxyUrl(errorInfo.getErrorCode());
            } else {
                builder.setToken(errorInfo.getErrorCode());
                builder.setProxyUrl(errorInfo.getPlatformCode());
            }
        }

        reportEvent(builder);

    }

    /**
     * 上报网络加载时间
     */
    private void reportLoadTime(AdInfoReport response) {
        AdConfig.Builder builder = buildEvent("9000000039");
        long useTime = 0;
        // Example: request at 1000 ms and load at 1750 ms report 750; if onAdRequest never ran, 0
        // is reported.
        if (requestStartTime != 0) {
            useTime = System.currentTimeMillis() - requestStartTime;
            requestStartTime = 0;
        }
        builder.setNetworkTimeout(useTime);

        // Only the load-time event passes through fillLoadEvent.
        fillLoadEvent(builder, response);

        reportEvent(builder);

    }

    protected void reportRequest(String dots) {
        AdConfig.Builder builder = buildEvent(dots);
        reportEvent(builder);
    }

    /**
     * Called with the original caller callback, when a fallback entry has a cached ad and after
     * moveToNext succeeds on error.
     */
    protected abstract void requestAd(Context context,
                                      AdSceneConfig config, AdLoadCallback callback);
}
