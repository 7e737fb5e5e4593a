package com.galnonix.api;

/**
 * The app id one ad network is initialised with.
 */
public class NetworkSDKInitInfo {
    private final String sourceType;
    private final String adAppId;

    public NetworkSDKInitInfo(String sourceType, String adAppId) {
        this.sourceType = sourceType;
        this.adAppId = adAppId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getAdAppId() {
        return adAppId;
    }
}
