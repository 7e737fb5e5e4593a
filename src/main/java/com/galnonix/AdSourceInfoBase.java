/*
 * Holds the identity and price of one ad source instance. setAdSourceCfgInfo copies the slot id,
 * source type, slot type, source id and bidding flag from a config entry, while the trace id and
 * ecpm are set separately.
 */
package com.galnonix;

import com.galnonix.api.AdSourceCfgInfo;

public class AdSourceInfoBase {
    private String adTraceId;
    private int adSourceId;
    protected String sourceType;
    protected String adSlotId;
    protected double ecpm;
    protected int adSlotType;
    protected boolean isBidding;

    public int getAdSourceId() {
        return adSourceId;
    }

    public String getAdTraceId() {
        return adTraceId;
    }

    /**
     * A null info leaves every field as it was. ecpm is not taken from the config; only setEcpm
     * changes it.
     */
    public void setAdSourceCfgInfo(AdSourceCfgInfo info) {
        if (info == null) return;
        adSourceId = info.getAdSourceId();
        sourceType = info.getSourceType();
        adSlotId = info.getAdSlotId();
        adSlotType = info.getAdSlotType();
        isBidding = info.isBidding();
    }

    public void setAdTraceId(String adTraceId) {
        this.adTraceId = adTraceId;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }
}
