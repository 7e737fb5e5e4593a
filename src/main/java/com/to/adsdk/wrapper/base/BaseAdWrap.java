/*
 * Common base for every wrapped ad. It stores the slot configuration and the construction time,
 * and exposes slot fields through getters that return null when there is no slot. Availability
 * defaults to an age check that subclasses may override.
 */
package com.to.adsdk.wrapper.base;

import com.to.adsdk.AdSceneConfig;

/**
 * 广告包装类基类
 */
public abstract class BaseAdWrap {

    // 广告超期时间，1小时
    private static final int AD_EXPIRE_MS = 60 * 60 * 1000;

    // 广告创建时间
    private long createTime;

    protected AdSceneConfig slot;

    public BaseAdWrap(AdSceneConfig slot) {
        this.slot = slot;
        createTime = System.currentTimeMillis();
    }

    /**
     * 广告位Id
     */
    public String getSlotId() {
        // Each getter reads the slot field called in its body, which may differ from the getter's
        // own name.
        return slot == null ? null : slot.getDescription();
    }

    /**
     * 广告是否可用
     */
    public boolean isAvailable() {
        // True while the ad is younger than one hour. For example, for an ad created at 0 ms, a
        // check at 3,599,999 ms returns true and a check at 3,600,000 ms returns false.
        return System.currentTimeMillis() - createTime < AD_EXPIRE_MS;
    }

    /**
     * 获取广告请求ID
     */
    public String getRequestId() {
        return slot == null ? null : slot.getRequestId();
    }

    public String getAppId() {
        return slot == null ? null : slot.getAdUnitId();
    }
    public String getAdUnitId() {
        return slot == null ? null : slot.getEffectiveId();
    }
    public String getPlacementId() {
        return slot == null ? null : slot.getAdSource();
    }
    public String getSessionId() {
        return slot == null ? null : slot.getPlacementId();
    }

    /**
     * 更新广告位
     */
    public void updateSlot(AdSceneConfig slot) {
        if (slot == null) {
            return;
        }
        // 复制原广告位的信息
        if (this.slot != null) {
            // The incoming slot copies from the current one before replacing it. createTime is not
            // reset, so an update does not extend the ad's age limit.
            slot.copyFrom(this.slot);
        }
        this.slot = slot;
    }
}
