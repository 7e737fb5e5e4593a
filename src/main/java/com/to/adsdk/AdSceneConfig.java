/*
 * Holds one ad scene's settings together with an ordered list of AdsInfo entries: build copies the
 * list for the builder's request id into fallbackQueue and moves its head into next. Everything
 * platform-related (type, ids, effective id) is read from next, so advancing next via moveToNext
 * switches the config to the following source. AdManager relies on this to fall back one entry at
 * a time until a loader exists.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.to.adsdk.nativerender.style.BaseNativeRenderStyle;
import com.to.base.network2.AdsInfo;

import app.sdk.runtime.AdConfigHelper;
import app.sdk.runtime.InitState;

import java.util.LinkedList;

/**
 * 广告场景配置，包含备用广告源队列
 */
public class AdSceneConfig {
    private String sceneId;
    private int retryCount;
    private BaseNativeRenderStyle extraConfig;
    private int priority;
    private boolean cached;
    private String adUnitId;
    private String placementId;
    private int weight;
    private String adSource;
    private String description;

    /**
     * Starts as the SDK key; the builder's request id is not copied here, so only setRequestId or
     * copyFrom changes it.
     */
    private String requestId = AdDotReporter.getSdkKey();
    /**
     * Entries not yet tried; shared by reference after copyFrom.
     */
    public LinkedList<AdsInfo> fallbackQueue;
    /**
     * The entry currently in use; null when the looked-up list was null or empty.
     */
    public AdsInfo next;
    private int timeout;

    /**
     * Returns false without touching next when the queue is null, empty or yields a null element,
     * so next keeps the last entry once the queue runs out.
     */
    private boolean pollNextFallback() {
        if (fallbackQueue != null && !fallbackQueue.isEmpty()) {
            AdsInfo poll = fallbackQueue.poll();
            if (poll != null) {
                next = poll;
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the queue's head current, leaving the rest as fallbacks.
     */
    private void initNext() {
        pollNextFallback();
    }

    public int getPriority() {
        return priority;
    }

    /**
     * This and the other next-based getters return an empty string instead of null when no entry
     * is current.
     */
    public String getNextAdUnitId() {
        return next == null ? "" : next.getExtra();
    }

    public int getTimeout() {
        return timeout;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getNextPlatformType() {
        return next == null ? "" : next.getExtraParam1();
    }

    public int getWeight() {
        return weight;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Each successful call permanently removes one entry from the queue; there is no way back to
     * an earlier one.
     */
    public boolean moveToNext() {
        return pollNextFallback();
    }

    /**
     * True only for platform types "1", "4" and "7" of the current entry.
     */
    public boolean isPlatformSupported() {
        return "1".equals(getPlatformType()) || "4".equals(getPlatformType()) || "7".equals(getPlatformType());
    }

    public boolean isCached() {
        return cached;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getNextPlacementId() {
        return next == null ? "" : next.getExtraParam2();
    }

    public BaseNativeRenderStyle getExtraConfig() {
        return extraConfig;
    }

    public String getDescription() {
        return description;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * An empty string matches no case in AdManager's switch, so a config without entries always
     * ends in the fallback error path.
     */
    public String getPlatformType() {
        return next != null ? next.getAdsPlatform() : "";
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Copies references, not contents: both configs then poll the same LinkedList, so moveToNext
     * on one removes entries for the other.
     */
    public void copyFrom(AdSceneConfig adSceneConfig) {
        if (adSceneConfig != null) {
            requestId = adSceneConfig.getRequestId();
            fallbackQueue = adSceneConfig.fallbackQueue;
            next = adSceneConfig.next;
        }
    }

    public String getAdSource() {
        return adSource;
    }

    // 返回填写的广告id
    public String getEffectiveId() {
        // Picks whichever id is filled in; with both set, for example new "A" and old "B", it
        // returns "A" while InitState.isInitWithinOneDay() is true and "B" otherwise. An empty new
        // id returns the old id even if that is empty too.
        if (next != null) {
            if (TextUtils.isEmpty(next.getNewUserAdsId())) {
                return next.getOldUserAdsId();
            }
            if (TextUtils.isEmpty(next.getOldUserAdsId())) {
                return next.getNewUserAdsId();
            }
            return InitState.isInitWithinOneDay() ? next.getNewUserAdsId() : next.getOldUserAdsId();
        }
        return "";
    }

    public void setNext(AdsInfo next) {
        this.next = next;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static class Builder {
        private String sceneId;
        private int retryCount;
        private int priority;
        private boolean cached;
        private String adUnitId;
        private BaseNativeRenderStyle extraConfig;
        private int weight;
        private String placementId;
        private int timeout;
        private String requestId;
        private String adSource;

        public Builder(String sceneId) {
            this.sceneId = sceneId;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setCached(boolean cached) {
            this.cached = cached;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setExtraConfig(BaseNativeRenderStyle extraConfig) {
            this.extraConfig = extraConfig;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        /**
         * The builder's request id serves as the lookup key and as description, while the config's
         * own requestId keeps its field default.
         */
        public AdSceneConfig build() {
            AdSceneConfig adSceneConfig = new AdSceneConfig();
            adSceneConfig.sceneId = sceneId;
            adSceneConfig.retryCount = retryCount;
            adSceneConfig.priority = priority;
            adSceneConfig.cached = cached;
            adSceneConfig.adUnitId = adUnitId;
            adSceneConfig.description = requestId;
            // A new LinkedList is made from the helper's list, so polling never removes entries
            // from the helper's list itself.
            LinkedList<AdsInfo> adConfigList = AdConfigHelper.getInstance().getAdConfigList(requestId);
            if (adConfigList != null && !adConfigList.isEmpty()) {
                adSceneConfig.fallbackQueue = new LinkedList<>(adConfigList);
            }
            // Must run after fallbackQueue is set, otherwise next stays null and the platform type
            // reads as empty.
            adSceneConfig.initNext();
            adSceneConfig.timeout = timeout;
            adSceneConfig.extraConfig = extraConfig;
            adSceneConfig.weight = weight;
            adSceneConfig.placementId = placementId;
            adSceneConfig.adSource = adSource;
            return adSceneConfig;
        }
    }


}
