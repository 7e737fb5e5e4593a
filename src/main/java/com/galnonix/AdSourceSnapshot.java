/*
 * Pairs a trace id with one AdSourceCfgInfo and exposes the config's fields through getters that
 * tolerate a missing config. While no config is set, the string getters return null, the numeric
 * ones return 0, and isBidding returns false, so callers need not check the config first.
 */
package com.galnonix;

import com.galnonix.api.AdSourceCfgInfo;

public class AdSourceSnapshot {
    private String mAdTraceId;
    private AdSourceCfgInfo mAdSourceCfgInfo;

    public AdSourceSnapshot() {
    }

    public String getAdSlotId() {
        return mAdSourceCfgInfo == null ? null : mAdSourceCfgInfo.getAdSlotId();
    }

    public AdSourceCfgInfo getAdSourceCfgInfo() {
        return mAdSourceCfgInfo;
    }

    public String getAdTraceId() {
        return mAdTraceId;
    }

    public int getIndexInLevel() {
        return mAdSourceCfgInfo == null ? 0 : mAdSourceCfgInfo.getIndexInLevel();
    }

    public String getSourceType() {
        return mAdSourceCfgInfo == null ? null : mAdSourceCfgInfo.getSourceType();
    }

    /**
     * Returns the config's ecpm, or 0 when no config is set.
     */
    public int getWaterfallEcmp() {
        return mAdSourceCfgInfo == null ? 0 : mAdSourceCfgInfo.getEcpm();
    }

    public int getWaterfallLevel() {
        return mAdSourceCfgInfo == null ? 0 : mAdSourceCfgInfo.getWaterfallLevel();
    }

    public boolean isBidding() {
        return mAdSourceCfgInfo != null && mAdSourceCfgInfo.isBidding();
    }

    public void setAdSourceCfgInfo(AdSourceCfgInfo adSourceCfgInfo) {
        mAdSourceCfgInfo = adSourceCfgInfo;
    }

    public void setAdTraceId(String adTraceId) {
        mAdTraceId = adTraceId;
    }
}
