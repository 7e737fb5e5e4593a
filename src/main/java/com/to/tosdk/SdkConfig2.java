/*
 * Configuration holder for the SDK. It is filled by its nested Builder and read field by field in
 * SdkBootstrap and SdkInitializer. The fields are public and mutable, so a built instance can
 * still be edited before init. The Builder keeps its own copy of each setting, with its own
 * defaults, and copies them across in build(). The outer field defaults therefore apply only to an
 * instance created directly with new.
 */
package com.to.tosdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SdkConfig2 {
    public boolean forceMode;
    public String defaultChannel;
    /**
     * startSdk passes this value to initUmSdk as its key; when it is empty that step is skipped.
     */
    public String channelName;
    public String statsTag;
    /**
     * initAdSdk passes this value as the tag to RemoteConfig.loadConfig.
     */
    public String trackingKey;
    public boolean debugLog;
    public String thirdPartyTag;
    /**
     * initSdk picks server type 1 when this is true and 3 otherwise, unless a debug build has
     * stored its own type.
     */
    public boolean testServer;
    /**
     * This value also serves as the attribution action type; only values above 0 make
     * initTrackingSdk build AttributionInfo.
     */
    public int versionCode;
    public String thirdPartyKeyG;
    public String thirdPartyKeyA;
    public String thirdPartyKeyC;
    public String thirdPartyKeyB;
    /**
     * oauthKey and secretKey are passed to AttributionInfo through setPddIds.
     */
    public String oauthKey;
    public String secretKey;
    public String thirdPartyKeyF;
    public String thirdPartyKeyE;
    public String thirdPartyKeyD;
    /**
     * Required: SdkBootstrap logs and returns without starting anything when appKey is null or
     * empty. initSdk also uses it as the user token and API tag.
     */
    public String appKey = "";
    @DrawableRes
    public int iconRes = -1;
    /**
     * When true, initSdk also runs SplashAdHelper.init.
     */
    public boolean autoInit = true;
    /**
     * oauthAppId and secretSalt become the id and key for initTopon, which does nothing if either
     * is empty.
     */
    public String oauthAppId;
    public String secretSalt;
    /**
     * initSdk prefers this over the packaged channel, but a channel stored by a debug build wins
     * over both.
     */
    public String customChannel;
    /**
     * When true, startSdk initialises SensorsTracker.
     */
    public boolean featureX;
    /**
     * When true, startSdk initialises GALNONIX with the channel chosen in initSdk.
     */
    public boolean galnonixEnabled;
    public float sampleRate;
    public int timeoutSeconds;
    public int retryCount;

    /**
     * Retained only in source, so this marker has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServerTypeFlag {
    }

    public static final int SERVER_TYPE_RELEASE = 1;
    public static final int SERVER_TYPE_TEST = 2;

    /**
     * Fluent builder: each setter stores its value and returns this. Nothing is validated until
     * SdkBootstrap runs. A few fields are public and can be assigned directly instead of through
     * setters.
     */
    public static class Builder {

        private String appKey;
        private boolean debugLog;
        private String statsTag;
        private String thirdPartyTag;
        private String thirdPartyKeyG;
        private String thirdPartyKeyA;
        private String thirdPartyKeyC;
        private String thirdPartyKeyB;
        public String oauthAppId;
        public String secretSalt;
        private String oauthKey;
        private String secretKey;
        public String thirdPartyKeyF;
        public String thirdPartyKeyE;
        public String thirdPartyKeyD;
        private int versionCode;
        private int timeoutSeconds;
        private int retryCount;
        private String trackingKey;
        private String defaultChannel;
        private String customChannel;
        private boolean galnonixEnabled;
        @DrawableRes
        private int iconRes = -1;
        public String channelName;
        private boolean autoInit = true;
        private boolean testServer;
        /**
         * 10000 is the upper end of setSampleRate's range. A bare SdkConfig2 starts this field at
         * 0 instead.
         */
        private float sampleRate = 10000F;
        /**
         * This is true here but false on a bare SdkConfig2, so a Builder-made config initialises
         * SensorsTracker unless the flag is turned off.
         */
        private boolean featureX = true;

        public boolean forceMode;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setTimeoutSeconds(int seconds) {
            timeoutSeconds = seconds;
            return this;
        }

        public Builder setRetryCount(int count) {
            retryCount = count;
            return this;
        }

        public Builder setDebugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder setGalnonixEnabled(boolean galnonixEnabled) {
            this.galnonixEnabled = galnonixEnabled;
            return this;
        }

        public Builder setStatsTag(String statsTag) {
            this.statsTag = statsTag;
            return this;
        }

        public Builder setThirdPartyTag(String thirdPartyTag) {
            this.thirdPartyTag = thirdPartyTag;
            return this;
        }

        /**
         * Sets G and A together. setThirdPartyKeyG and setThirdPartyKeyA set the same fields one
         * at a time, and whichever call comes last wins.
         */
        public Builder setThirdPartyKeysGA(String thirdPartyKeyG, String thirdPartyKeyA) {
            this.thirdPartyKeyG = thirdPartyKeyG;
            this.thirdPartyKeyA = thirdPartyKeyA;
            return this;
        }

        /**
         * Pairs with setThirdPartyKeyC and setThirdPartyKeyB in the same last-call-wins way.
         */
        public Builder setThirdPartyKeysCB(String thirdPartyKeyC, String thirdPartyKeyB) {
            this.thirdPartyKeyC = thirdPartyKeyC;
            this.thirdPartyKeyB = thirdPartyKeyB;
            return this;
        }

        public Builder setOauthAppIdAndSalt(String oauthAppId, String secretSalt) {
            this.oauthAppId = oauthAppId;
            this.secretSalt = secretSalt;
            return this;
        }

        public Builder setOauthKeys(String key, String secret) {
            oauthKey = key;
            secretKey = secret;
            return this;
        }

        public Builder setThirdPartyKeyB(String thirdPartyKeyB) {
            this.thirdPartyKeyB = thirdPartyKeyB;
            return this;
        }

        public Builder setThirdPartyKeyA(String thirdPartyKeyA) {
            this.thirdPartyKeyA = thirdPartyKeyA;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setAutoInit(boolean autoInit) {
            this.autoInit = autoInit;
            return this;
        }

        public Builder setTrackingKey(String trackingKey) {
            this.trackingKey = trackingKey;
            return this;
        }

        public Builder setTestServer(boolean testServer) {
            this.testServer = testServer;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setDefaultChannel(String defaultChannel) {
            this.defaultChannel = defaultChannel;
            return this;
        }

        public Builder setFeatureX(boolean featureX) {
            this.featureX = featureX;
            return this;
        }

        public Builder setSampleRate(@FloatRange(from = 1f, to = 10000f) float rate) {
            sampleRate = rate;
            return this;
        }

        public Builder setForceMode(boolean forceMode) {
            this.forceMode = forceMode;
            return this;
        }

        public Builder setCustomChannel(String customChannel) {
            this.customChannel = customChannel;
            return this;
        }

        public Builder setThirdPartyKeyE(String thirdPartyKeyE) {
            this.thirdPartyKeyE = thirdPartyKeyE;
            return this;
        }

        public Builder setThirdPartyKeyF(String thirdPartyKeyF) {
            this.thirdPartyKeyF = thirdPartyKeyF;
            return this;
        }

        public Builder setThirdPartyKeyG(String thirdPartyKeyG) {
            this.thirdPartyKeyG = thirdPartyKeyG;
            return this;
        }

        public Builder setThirdPartyKeyC(String thirdPartyKeyC) {
            this.thirdPartyKeyC = thirdPartyKeyC;
            return this;
        }

        public Builder setThirdPartyKeyD(String thirdPartyKeyD) {
            this.thirdPartyKeyD = thirdPartyKeyD;
            return this;
        }

        /**
         * Copies every Builder field to a fresh instance, so repeated calls give independent
         * configs. A setting added to the Builder must also be copied here, or the built config
         * keeps the outer default.
         */
        public SdkConfig2 build() {
            SdkConfig2 config2 = new SdkConfig2();
            config2.iconRes = iconRes;
            config2.autoInit = autoInit;
            config2.appKey = appKey;
            config2.statsTag = statsTag;
            config2.thirdPartyTag = thirdPartyTag;
            config2.thirdPartyKeyA = thirdPartyKeyA;
            config2.thirdPartyKeyG = thirdPartyKeyG;
            config2.thirdPartyKeyB = thirdPartyKeyB;
            config2.thirdPartyKeyC = thirdPartyKeyC;
            config2.oauthAppId = oauthAppId;
            config2.secretSalt = secretSalt;
            config2.oauthKey = this.oauthKey;
            config2.secretKey = this.secretKey;
            config2.debugLog = debugLog;
            config2.versionCode = versionCode;
            config2.trackingKey = trackingKey;
            config2.testServer = testServer;
            config2.channelName = channelName;
            config2.featureX = featureX;
            config2.sampleRate = sampleRate;
            config2.galnonixEnabled = galnonixEnabled;
            config2.customChannel = customChannel;
            config2.thirdPartyKeyD = thirdPartyKeyD;
            config2.thirdPartyKeyE = thirdPartyKeyE;
            config2.thirdPartyKeyF = thirdPartyKeyF;
            config2.defaultChannel = defaultChannel;
            config2.timeoutSeconds = timeoutSeconds;
            config2.retryCount = retryCount;
            config2.forceMode = forceMode;
            return config2;
        }

    }
}
