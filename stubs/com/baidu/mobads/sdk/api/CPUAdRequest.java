// Stand-in for the Baidu content (CPU) SDK com.baidu.mobads.sdk.api: only the members the app calls, no network.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    private final String customUserId;
    private final int downloadAppConfirmPolicy;

    private CPUAdRequest(Builder builder) {
        customUserId = builder.customUserId;
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public static class Builder {
        private String customUserId;
        private int downloadAppConfirmPolicy;

        public Builder setCustomUserId(String id) {
            customUserId = id;
            return this;
        }

        public Builder setDownloadAppConfirmPolicy(int policy) {
            downloadAppConfirmPolicy = policy;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
