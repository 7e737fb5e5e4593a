/*
 * Holds the attribution configuration: an action type, a channel, and the app ids and keys for
 * several ad platforms. Instances come only from AttributionInfoBuilder. Its create() and
 * chainable setters collect the values, and build() hands them to the private constructor.
 * toString renders the multi-line summary that ActionResult appends to its description, and it
 * lists the platform ids only for action type 2.
 */
package app.action;

import androidx.annotation.NonNull;

public final class AttributionInfo {

    /**
     * toString reads this as 1 for API attribution, 2 for SDK attribution, and any other value as
     * no attribution. The builder leaves it at 0 unless it is set.
     */
    public int actionType;
    public String channel;
    public String jrttAppId;
    public String gdtUserActionSetId;
    public String gdtAppSecretKey;
    public String kshouAppId;
    public String kshouAppName;
    public String pddAppId;
    public String pddAppSecret;

    /**
     * The constructor is private, so every instance goes through the builder. It copies each
     * field, so later builder changes do not affect an object already built.
     */
    private AttributionInfo(AttributionInfo.AttributionInfoBuilder builder) {
        this.actionType = builder.actionType;
        this.channel = builder.channel;
        this.jrttAppId = builder.jrttAppId;
        this.gdtUserActionSetId = builder.gdtUserActionSetId;
        this.gdtAppSecretKey = builder.gdtAppSecretKey;
        this.kshouAppId = builder.kshouAppId;
        this.kshouAppName = builder.kshouAppName;
        this.pddAppId = builder.pddAppId;
        this.pddAppSecret = builder.pddAppSecret;
    }

    @NonNull
    @Override
    public String toString() {
        // Example: actionType 1 with channel "x" gives the two lines "actionType:[1(API归因)]" and
        // "channel:[x]". A channel that was never set prints as "null" inside the brackets.
        String stringBuilder = "actionType:[" + actionType + "(" +
                (actionType == 1 ? "API归因" : actionType == 2 ? "SDK归因" : "未使用归因") + ")]"
                + "\n" +
                "channel:[" + channel + "]";
        // Only SDK attribution appends the seven platform fields, each on its own line.
        if (actionType == 2){
            stringBuilder+=("\n" +
                    "jrttAppId:[" + jrttAppId + "]" + "\n"
                    + "gdtUserActionSetId:[" + gdtUserActionSetId + "]" + "\n"
                    + "gdtAppSecretKey:[" + gdtAppSecretKey + "]" + "\n"
                    + "kshouAppId:[" + kshouAppId + "]" + "\n"
                    + "kshouAppName:[" + kshouAppName + "]" + "\n"
                    + "pddAppId:[" + pddAppId + "]" + "\n"
                    + "pddAppSecret:[" + pddAppSecret + "]");
        }
        return stringBuilder;
    }

    public static class AttributionInfoBuilder {
        /**
         * Unlike the other builder fields, this one is public, so it can also be assigned directly
         * before build().
         */
        public int actionType;
        private String channel;
        private String jrttAppId;
        private String gdtUserActionSetId;
        private String gdtAppSecretKey;
        private String kshouAppId;
        private String kshouAppName;
        private String pddAppId;
        private String pddAppSecret;

        /**
         * The constructor is private, so callers must start from create().
         */
        private AttributionInfoBuilder() {
        }

        public static AttributionInfo.AttributionInfoBuilder create() {
            return new AttributionInfo.AttributionInfoBuilder();
        }

        public AttributionInfo.AttributionInfoBuilder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        /**
         * This setter, setGdtIds and setKshouIds each set both values for one platform in a single
         * call.
         */
        public AttributionInfo.AttributionInfoBuilder setPddIds(String pddAppId, String pddAppSecret) {
            this.pddAppId = pddAppId;
            this.pddAppSecret = pddAppSecret;
            return this;
        }

        public AttributionInfo.AttributionInfoBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AttributionInfo.AttributionInfoBuilder setJrttAppId(String jrttAppId) {
            this.jrttAppId = jrttAppId;
            return this;
        }

        public AttributionInfo.AttributionInfoBuilder setGdtIds(String userActionSetId, String appSecretKey) {
            this.gdtUserActionSetId = userActionSetId;
            this.gdtAppSecretKey = appSecretKey;
            return this;
        }

        public AttributionInfo.AttributionInfoBuilder setKshouIds(String kshouAppId, String kshouAppName) {
            this.kshouAppId = kshouAppId;
            this.kshouAppName = kshouAppName;
            return this;
        }

        /**
         * Each call returns a new AttributionInfo, so one builder can produce several instances.
         */
        public AttributionInfo build() {
            return new AttributionInfo(this);
        }
    }
}
