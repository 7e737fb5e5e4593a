/*
 * Settings record for the SDK, filled through its nested Builder: each setter stores one value,
 * and build copies all stored values into a new AdConfig. Getters return values as given, except
 * getNetworkTimeout, which clamps its value, while setExtra is the one setter on a built config.
 * Nested interfaces group string constants as token types, log levels, status codes and report
 * codes.
 */
package com.to.tosdk;

public class AdConfig {
    private String logPath;
    private String cachePath;
    private String region;
    private String extra;
    private String version;
    private String channel;
    private String name;
    private String packageName;
    private String secret;
    private String url;
    private String host;
    private String imei;
    private String appId;
    private String appKey;
    /**
     * Kept raw as given to the Builder; only the getter bounds it.
     */
    private long networkTimeout;
    private String token;
    /**
     * Unlike networkTimeout, getTimeout returns this value without any bounds.
     */
    private int timeout;
    private String userAgent;

    /**
     * A plain int passed through unchecked; it is 0 when the Builder never set it.
     */
    private int sdkType;

    private String proxyUrl;
    private String platform;
    /**
     * True once the Builder's setChannel has been called, even with null or empty, so callers can
     * tell a channel never given from one given as blank.
     */
    private boolean channelSet;

    public String getAppKey() {
        return appKey;
    }

    public boolean isChannelSet() {
        return channelSet;
    }

    public String getHost() {
        return host;
    }

    public String getAppId() {
        return appId;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getRegion() {
        return region;
    }

    public String getExtra() {
        return extra;
    }

    public String getToken() {
        return token;
    }

    /**
     * The only setter on a built config, so extra can change after build while every other value
     * stays as built.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSecret() {
        return secret;
    }

    public String getImei() {
        return imei;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getNetworkTimeout() {
        // Clamps to the range 0 to 60000: -5 gives 0, 90000 gives 60000, 3000 stays 3000. A value
        // never set is 0 and so returns 0.
        if (networkTimeout <= 0) {
            return 0;
        } else if (networkTimeout > 60000) {
            return 60000;
        }
        return networkTimeout;
    }

    public int getSdkType() {
        return sdkType;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    /**
     * Collects values through chainable setters; anything not set keeps its Java default of null,
     * 0 or false in the built config.
     */
    public static class Builder {
        private String logPath;
        private String imei;
        private String cachePath;
        private String channel;
        private String version;
        private String region;
        private String extra;
        private String name;
        private String url;
        private String host;
        private String platform;
        private String secret;
        private String packageName;
        private String appId;
        private String token;
        private long networkTimeout;
        private String userAgent;
        private String appKey;

        private boolean channelSet;

        private int timeout;

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        private int sdkType;

        private String proxyUrl;

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setNetworkTimeout(long networkTimeout) {
            this.networkTimeout = networkTimeout;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            // Marks the channel as given, whatever its value, and build carries this into
            // channelSet.
            channelSet = true;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setSdkType(int sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setProxyUrl(String url) {
            // Stores into proxyUrl despite the parameter name; the url field is left unchanged.
            this.proxyUrl = url;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Each call makes a new AdConfig from the builder's current values, so later setter calls
         * do not change configs already built and one builder can produce several.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.logPath = logPath;
            config.channel = channel;
            config.channelSet = channelSet;
            config.host = host;
            config.networkTimeout = networkTimeout;
            config.url = url;
            config.secret = secret;
            config.imei = imei;
            config.appId = appId;
            config.appKey = appKey;
            config.token = token;
            config.version = version;
            config.packageName = packageName;
            config.name = name;
            config.region = region;
            config.cachePath = cachePath;
            config.extra = extra;
            config.proxyUrl = proxyUrl;
            config.platform = platform;
            config.sdkType = sdkType;
            config.timeout = timeout;
            config.userAgent = userAgent;
            return config;
        }
    }

    /**
     * String constants for token types; each constant's suffix repeats its string value.
     */
    public interface TokenTypes {
        String TYPE_28 = "28";
        String TYPE_23 = "23";
        String TYPE_25 = "25";
        String TYPE_9 = "9";
        String TYPE_15 = "15";
        String TYPE_8 = "8";
        String TYPE_14 = "14";
        String TYPE_11 = "11";
        String TYPE_7 = "7";
        String TYPE_35 = "35";
        String TYPE_6 = "6";
        String TYPE_36 = "36";
        String TYPE_29 = "29";
        String TYPE_24 = "24";
        String TYPE_13 = "13";
        String TYPE_26 = "26";
        String TYPE_21 = "21";
        String TYPE_19 = "19";
        String TYPE_16 = "16";
        String TYPE_1 = "1";
        String TYPE_12 = "12";
        String TYPE_17 = "17";
        String TYPE_3 = "3";
        String TYPE_2 = "2";
        String TYPE_5 = "5";
        String TYPE_22 = "22";
        String TYPE_4 = "4";
        String TYPE_10 = "10";
    }

    /**
     * Two log-level codes kept as strings.
     */
    public interface LogLevels {
        String LEVEL_5 = "5";
        String LEVEL_2 = "2";
    }

    /**
     * Status codes as strings whose values match the constant suffixes.
     */
    public interface StatusCodes {
        String STATUS_13 = "13";
        String STATUS_12 = "12";
        String STATUS_15 = "15";
        String STATUS_14 = "14";
        String STATUS_11 = "11";
        String STATUS_10 = "10";
    }

    /**
     * Report codes as ten-digit strings whose last digits repeat the constant's suffix.
     */
    public interface ReportCodes {
        String CODE_40 = "9000000040";
        String CODE_43 = "9000000043";
        String CODE_46 = "9000000046";
        String CODE_39 = "9000000039";
        String CODE_38 = "9000000038";
        String CODE_42 = "9000000042";
        String CODE_45 = "9000000045";
        String CODE_41 = "9000000041";
        String CODE_44 = "9000000044";
        String CODE_75 = "9000000075";
    }
}
