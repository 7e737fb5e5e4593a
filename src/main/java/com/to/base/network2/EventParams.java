/*
 * Builds a set of event fields through EventParamsBuilder and turns them into a parameter map.
 * Each builder setter stores one value and returns the builder, so calls can be chained in any
 * order. build copies every value into a new EventParams through the private constructor, which is
 * the only way to create one. toMap then writes the custom parameters under the keys b1 to b21 and
 * keeps eventId and jsonParam under their own names.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances have no setters, so a built object's values are fixed once build returns.
 */
public class EventParams {

    private String eventId;
    private String customParam1;
    private String customParam2;
    private String customParam3;
    private String customParam4;
    private String customParam5;
    private String customParam6;
    private String customParam7;
    private String customParam8;
    private String customParam9;
    private String customParam10;
    private String customParam11;
    private String customParam12;
    private String customParam13;
    private String customParam14;
    private String customParam15;
    private String customParam16;
    /**
     * customParam17 to customParam19 are primitives, so they default to 0 rather than null when
     * never set.
     */
    private long customParam17;
    private int customParam18;
    private int customParam19;
    private String customParam20;
    private String customParam21;
    private String jsonParam;// json数据
    /**
     * Copies each builder field one by one. A field added to the builder must also be copied here
     * and written in toMap, or its value is dropped.
     */
    private EventParams(EventParamsBuilder b) {
        this.eventId = b.eventId;
        this.customParam1 = b.customParam1;
        this.customParam2 = b.customParam2;
        this.customParam3 = b.customParam3;
        this.customParam4 = b.customParam4;
        this.customParam5 = b.customParam5;
        this.customParam6 = b.customParam6;
        this.customParam7 = b.customParam7;
        this.customParam8 = b.customParam8;
        this.customParam9 = b.customParam9;
        this.customParam10 = b.customParam10;
        this.customParam11 = b.customParam11;
        this.customParam12 = b.customParam12;
        this.customParam13 = b.customParam13;
        this.customParam14 = b.customParam14;
        this.customParam15 = b.customParam15;
        this.customParam16 = b.customParam16;
        this.customParam17 = b.customParam17;
        this.customParam18 = b.customParam18;
        this.customParam19 = b.customParam19;
        this.customParam20 = b.customParam20;
        this.customParam21 = b.customParam21;
        this.jsonParam = b.jsonParam;
    }

    /**
     * b1 to b16, b20 and b21 appear only when set to a non-null value, while eventId and jsonParam
     * are always put, possibly as null. Example: a builder given only setEventId("e") and
     * customParam2("x") yields eventId "e", b2 "x", b17 0L, b18 0, b19 0 and jsonParam null.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("eventId", this.eventId);
        putIfNotNull(paramsMap, "b1", customParam1);
        putIfNotNull(paramsMap, "b2", customParam2);
        putIfNotNull(paramsMap, "b3", customParam3);
        putIfNotNull(paramsMap, "b4", customParam4);
        putIfNotNull(paramsMap, "b5", customParam5);
        putIfNotNull(paramsMap, "b6", customParam6);
        putIfNotNull(paramsMap, "b7", customParam7);
        putIfNotNull(paramsMap, "b8", customParam8);
        putIfNotNull(paramsMap, "b9", customParam9);
        putIfNotNull(paramsMap, "b10", customParam10);
        putIfNotNull(paramsMap, "b11", customParam11);
        putIfNotNull(paramsMap, "b12", customParam12);
        putIfNotNull(paramsMap, "b13", customParam13);
        putIfNotNull(paramsMap, "b14", customParam14);
        putIfNotNull(paramsMap, "b15", customParam15);
        putIfNotNull(paramsMap, "b16", customParam16);
        // The three numeric parameters are boxed before reaching putIfNotNull, so they are never
        // null and b17, b18 and b19 are always in the map.
        putIfNotNull(paramsMap, "b17", customParam17);
        putIfNotNull(paramsMap, "b18", customParam18);
        putIfNotNull(paramsMap, "b19", customParam19);
        putIfNotNull(paramsMap, "b20", customParam20);
        putIfNotNull(paramsMap, "b21", customParam21);
        paramsMap.put("jsonParam", jsonParam);

        return paramsMap;
    }
    /**
     * Leaves the key absent instead of mapping it to null.
     */
    private void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
    /**
     * Fields are package-private and start as null or 0. Nothing is checked, so build succeeds
     * even without an event id.
     */
    public static class EventParamsBuilder {
        String eventId;
        String customParam1;
        String customParam2;
        String customParam3;
        String customParam4;
        String customParam5;
        String customParam6;
        String customParam7;
        String customParam8;
        String customParam9;
        String customParam10;
        String customParam11;
        String customParam12;
        String customParam13;
        String customParam14;
        String customParam15;
        String customParam16;
        long customParam17;
        int customParam18;
        int customParam19;
        String customParam20;
        String customParam21;
        String jsonParam;// json数据
        public EventParamsBuilder customParam6(String customParam6) {
            this.customParam6 = customParam6;
            return this;
        }

        public EventParamsBuilder customParam21(String customParam21) {
            this.customParam21 = customParam21;
            return this;
        }

        public EventParamsBuilder customParam4(String customParam4) {
            this.customParam4 = customParam4;
            return this;
        }

        public EventParamsBuilder customParam13(String customParam13) {
            this.customParam13 = customParam13;
            return this;
        }

        public EventParamsBuilder customParam15(String customParam15) {
            this.customParam15 = customParam15;
            return this;
        }

        public EventParamsBuilder customParam14(String customParam14) {
            this.customParam14 = customParam14;
            return this;
        }

        public EventParamsBuilder customParam2(String customParam2) {
            this.customParam2 = customParam2;
            return this;
        }

        public EventParamsBuilder customParam12(String customParam12) {
            this.customParam12 = customParam12;
            return this;
        }

        public EventParamsBuilder customParam3(String customParam3) {
            this.customParam3 = customParam3;
            return this;
        }

        public EventParamsBuilder customParam16(String customParam16) {
            this.customParam16 = customParam16;
            return this;
        }

        /**
         * Unlike the other setters this one carries a set prefix; it fills the value written under
         * the eventId key.
         */
        public EventParamsBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventParamsBuilder customParam9(String customParam9) {
            this.customParam9 = customParam9;
            return this;
        }

        public EventParamsBuilder customParam1(String customParam1) {
            this.customParam1 = customParam1;
            return this;
        }

        public EventParamsBuilder customParam10(String customParam10) {
            this.customParam10 = customParam10;
            return this;
        }

        public EventParamsBuilder customParam8(String customParam8) {
            this.customParam8 = customParam8;
            return this;
        }

        public EventParamsBuilder customParam7(String customParam7) {
            this.customParam7 = customParam7;
            return this;
        }

        public EventParamsBuilder customParam20(String customParam20) {
            this.customParam20 = customParam20;
            return this;
        }

        /**
         * Stored as given and written to the map under jsonParam; its text is not parsed or
         * validated here.
         */
        public EventParamsBuilder jsonParam(String jsonParam) {
            this.jsonParam = jsonParam;
            return this;
        }

        public EventParamsBuilder customParam11(String customParam11) {
            this.customParam11 = customParam11;
            return this;
        }

        public EventParamsBuilder customParam5(String customParam5) {
            this.customParam5 = customParam5;
            return this;
        }

        /**
         * Takes a long, unlike the String parameters, and ends up in the map boxed as a Long under
         * b17.
         */
        public EventParamsBuilder customParam17(long customParam17) {
            this.customParam17 = customParam17;
            return this;
        }

        /**
         * Takes an int and ends up in the map boxed as an Integer under b19.
         */
        public EventParamsBuilder customParam19(int customParam19) {
            this.customParam19 = customParam19;
            return this;
        }

        /**
         * Takes an int and ends up in the map boxed as an Integer under b18.
         */
        public EventParamsBuilder customParam18(int customParam18) {
            this.customParam18 = customParam18;
            return this;
        }

        /**
         * Each call returns a new EventParams holding the builder's current values. One builder
         * can therefore produce several objects, and changing it afterwards does not alter objects
         * already built.
         */
        public EventParams build() {
            return new EventParams(this);
        }
    }
}
