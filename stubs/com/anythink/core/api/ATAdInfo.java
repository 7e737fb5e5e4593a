// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.core.api;

/** What TopOn reports about the network ad that filled a placement. */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public int getNetworkFirmId() {
        return 15;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return 1.0;
    }

    public int getEcpmLevel() {
        return 1;
    }

    public String getRewardUserCustomData() {
        return "";
    }

    @Override
    public String toString() {
        return "ATAdInfo{networkFirmId=15, networkPlacementId=" + placementId + "}";
    }
}
