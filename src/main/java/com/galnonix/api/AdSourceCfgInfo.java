package com.galnonix.api;

import org.json.JSONObject;

/**
 * One ad source of a placement: which network and code slot, its price and how it is shown.
 */
public class AdSourceCfgInfo {
    private int adType;
    private int indexInLevel;
    private int waterfallLevel;
    private boolean bidding;
    private int adSourceId;
    private String sourceType;
    private String adSlotId;
    private int adSlotType;
    private int ecpm;
    private int renderType;
    private int orientation;
    private int placementSize;
    private boolean silent;
    private boolean inlineFull;

    /**
     * Reads one source entry; a null entry gives null.
     */
    public static AdSourceCfgInfo parse(int adType, int index, JSONObject json) {
        if (json == null) {
            return null;
        }
        AdSourceCfgInfo info = new AdSourceCfgInfo();
        info.adType = adType;
        info.indexInLevel = index;
        info.adSourceId = json.optInt("adSourceId");
        info.sourceType = json.optString("sourceType");
        info.adSlotId = json.optString("adSlotId");
        info.adSlotType = json.optInt("adSlotType");
        info.ecpm = json.optInt("ecpm");
        info.renderType = json.optInt("renderType");
        info.orientation = json.optInt("orientation");
        info.placementSize = json.optInt("placementSize");
        info.silent = json.optBoolean("silent");
        info.inlineFull = json.optBoolean("inlineFull");
        return info;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public int getAdSlotType() {
        return adSlotType;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getIndexInLevel() {
        return indexInLevel;
    }

    public int getWaterfallLevel() {
        return waterfallLevel;
    }

    public void setWaterfallLevel(int waterfallLevel) {
        this.waterfallLevel = waterfallLevel;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public int getRenderType() {
        return renderType;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPlacementSize() {
        return placementSize;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isInlineFull() {
        return inlineFull;
    }
}
