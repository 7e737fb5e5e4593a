/*
 * Read-only public view of one ad source's result, built from an adapter and exposing slot, eCPM,
 * source type and bidding fields inherited from AdSourceInfoBase.
 */
package com.galnonix.api;

import com.galnonix.AdSourceInfoBase;

public class TAAdInfo extends AdSourceInfoBase {

    /**
     * A null adapter yields an instance with nothing copied. Otherwise the trace id, source config
     * and eCPM are copied, the eCPM being the adapter's bidding or waterfall value.
     */
    public static TAAdInfo generateTAAdInfo(TABaseAdAdapter adapter){
        TAAdInfo taAdInfo = new TAAdInfo();
        if(adapter != null){
            taAdInfo.setAdTraceId(adapter.getAdTraceId());
            taAdInfo.setAdSourceCfgInfo(adapter.getAdSourceCfgInfo());
            taAdInfo.setEcpm(adapter.getEcpm());
        }
        return taAdInfo;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public int getAdSlotType() {
        return adSlotType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getSourceType() {
        return sourceType;
    }

    public boolean isBidding() {
        return isBidding;
    }
}
