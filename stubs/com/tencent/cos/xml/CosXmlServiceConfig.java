// Stand-in for the Tencent COS Android SDK (not served): members that app.withdraw2.CosUploadHelper calls.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String region;

    CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region);
        }
    }
}
