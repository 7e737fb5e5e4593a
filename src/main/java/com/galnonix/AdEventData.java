/*
 * Carries the fields of one ad tracking event and turns them into a JSONObject for reporting.
 * Values are gathered on the nested builder and copied into the event by build(). toJson writes
 * only fields that hold a meaningful value, so empty strings, zero ids and a negative duration are
 * left out.
 */
package com.galnonix;

import android.text.TextUtils;

import com.galnonix.api.TAAdError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告埋点上报实体类
 */
public class AdEventData {

    /**
     * Each with-method returns the builder itself so calls can be chained. Fields never set keep
     * Java defaults, except durationMs.
     */
    public static class AdEventDataBuilder {
        String eventId;
        String sourceType;
        String adPlacementId;
        String adSlotId;
        int adType;
        int adSlotType;
        int adSourceId;
        String adTraceId;
        /**
         * -1 marks "no duration", so toJson can tell it apart from a measured 0 ms, which is still
         * written.
         */
        long durationMs = -1;
        double ecpm;
        boolean isBidding;
        String toAdsErrorCode;//广告位返回错误码
        String adPlatErrorCode;//平台返回错误码

        public AdEventDataBuilder(String eventId) {
            this.eventId = eventId;
        }

        public AdEventDataBuilder withSourceType(String type) {
            this.sourceType = type;
            return this;
        }

        public AdEventDataBuilder withAdPlacementId(String adPlacementId) {
            this.adPlacementId = adPlacementId;
            return this;
        }

        public AdEventDataBuilder withAdSlotId(String adSlotId) {
            this.adSlotId = adSlotId;
            return this;
        }

        public AdEventDataBuilder withAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public AdEventDataBuilder withAdSlotType(int adSlotType) {
            this.adSlotType = adSlotType;
            return this;
        }

        public AdEventDataBuilder withAdSourceId(int adSourceId) {
            this.adSourceId = adSourceId;
            return this;
        }

        public AdEventDataBuilder withAdTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }

        public AdEventDataBuilder withDurationMs(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public AdEventDataBuilder withEcpm(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public AdEventDataBuilder withBidding(boolean bidding) {
            isBidding = bidding;
            return this;
        }

        /**
         * A null error leaves both codes unset, and toJson then omits them.
         */
        public AdEventDataBuilder withError(TAAdError error) {
            if (error == null) {
                return this;
            }
            this.toAdsErrorCode = error.getAdPlacementErrorCode();
            this.adPlatErrorCode = error.getAdSourceErrorCode();
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values, so one builder can
         * produce several events.
         */
        public AdEventData build() {
            return new AdEventData(this);
        }
    }

    public String eventId;
    public String sourceType;
    public String adPlacementId;
    public String adSlotId;
    public int adType;
    public int adSlotType;
    public int adSourceId;
    public String adTraceId;
    public long durationMs;
    public double ecpm;
    boolean isBidding;
    public String toAdsErrorCode;
    public String adPlatErrorCode;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {

            // Empty strings are treated like null here, through TextUtils.isEmpty.
            if (!TextUtils.isEmpty(adTraceId)) {
                jsonObject.put("adTraceId", adTraceId);
            }
            // adPlacementId and eventId are written without an emptiness check; JSONObject.put
            // with a null value removes the key, so a null one is simply absent.
            jsonObject.put("adPlacementId", adPlacementId);
            jsonObject.put("eventId", eventId);
            if (!TextUtils.isEmpty(sourceType)) {
                jsonObject.put("sourceType", sourceType);
            }
            if (!TextUtils.isEmpty(adSlotId)) {
                jsonObject.put("adSlotId", adSlotId);
            }
            // adType is written even when it is 0, unlike the numeric fields below.
            jsonObject.put("adType", adType);
            if (adSlotType > 0) {
                jsonObject.put("adSlotType", adSlotType);
            }

            if (durationMs >= 0) {
                // Milliseconds become fractional seconds; for example, 1500 ms is written as 1.5.
                jsonObject.put("duration", durationMs / 1000d);
            }
            if (ecpm > 0) {
                jsonObject.put("ecpm", ecpm);
            }

            if (adSourceId > 0) {
                jsonObject.put("adSourceId", adSourceId);
            }

            // The key appears only as true; false is never written.
            if (isBidding) {
                jsonObject.put("isBidding", isBidding);
            }
            if (!TextUtils.isEmpty(toAdsErrorCode)) {
                jsonObject.put("toAdsErrorCode", toAdsErrorCode);
            }
            if (!TextUtils.isEmpty(adPlatErrorCode)) {
                jsonObject.put("adPlatErrorCode", adPlatErrorCode);
            }
        } catch (JSONException e) {
            // A JSONException stops filling at the failing field, and the partly filled object is
            // still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The constructor is private, so events are created only through the builder.
     */
    private AdEventData(AdEventDataBuilder builder) {
        eventId = builder.eventId;
        adType = builder.adType;
        adPlacementId = builder.adPlacementId;
        adSlotId = builder.adSlotId;
        adSlotType = builder.adSlotType;
        adSourceId = builder.adSourceId;
        sourceType = builder.sourceType;
        adTraceId = builder.adTraceId;
        durationMs = builder.durationMs;
        ecpm = builder.ecpm;
        isBidding = builder.isBidding;
        toAdsErrorCode = builder.toAdsErrorCode;
        adPlatErrorCode = builder.adPlatErrorCode;
    }

}
