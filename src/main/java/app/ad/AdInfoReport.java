/*
 * Carries the details of one ad: trace ids, source, position, scene, platform, entrance, eCPM and
 * the aggregator's ATAdInfo. Instances are made only through AdInfoReportBuilder, whose build()
 * copies every field into a new report. The report has no setters, so it stays fixed once built.
 * toString serialises the non-empty values as a JSON object string.
 */
package app.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoReport {

    private String adTraceId;
    private String adSource;
    private String adSourceAdId;
    private String scene;
    private String adPosId;
    /**
     * Defaults to 0 when the builder's ecpm() is not called. toString treats any value that is not
     * above 0 as absent.
     */
    private double ecpm;
    private String platformAdId;
    /**
     * Optional second trace id. When it is non-empty, getEntrance returns it in preference to
     * adTraceId.
     */
    private String callbackAdTraceId;
    private String adPlatform;
    private String entrance;
    private String platformName;
    private ATAdInfo atAdInfo;

    public String getScene() {
        return adPosId;
    }

    public String getAdPosId() {
        return platformName;
    }

    public String getAdSourceId() {
        return scene;
    }

    public String getAdSourceAdId() {
        return adSourceAdId;
    }

    public String getPlatformAdId() {
        return platformAdId;
    }

    public String getAdSource() {
        return adSource;
    }

    public ATAdInfo getAtAdInfo() {
        return atAdInfo;
    }

    public String getEntranceName() {
        return entrance;
    }

    public String getAdTraceId() {
        return adTraceId;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * Example: with adTraceId "a" and callbackAdTraceId "b" this returns "b". If callbackAdTraceId
     * is null or "", it returns "a", which may itself be null.
     */
    public String getEntrance() {
        return !TextUtils.isEmpty(callbackAdTraceId) ? callbackAdTraceId : adTraceId;
    }

    @NonNull
    @Override
    public String toString() {
        // Each key is written only when its value is non-empty, so the output never holds null or
        // empty strings. A report built with no values set yields "{}".
        JSONObject info = new JSONObject();
        try {
            if (!TextUtils.isEmpty(adTraceId)) {
                info.put("adTraceId", adTraceId);
            }
            if (!TextUtils.isEmpty(adSource)) {
                info.put("adSource", adSource);
            }
            if (!TextUtils.isEmpty(adSourceAdId)) {
                info.put("adSourceAdId", adSourceAdId);
            }
            if (!TextUtils.isEmpty(adPlatform)) {
                info.put("adPlatform", adPlatform);
            }
            if (!TextUtils.isEmpty(platformAdId)) {
                // Several JSON keys differ from the field names (adPlatformAdId, adScene,
                // adEntrance). Code that consumes this JSON must use the keys, not the field
                // names.
                info.put("adPlatformAdId", platformAdId);
            }
            if (!TextUtils.isEmpty(scene)) {
                info.put("adScene", scene);
            }
            if (!TextUtils.isEmpty(adPosId)) {
                info.put("adPosId", adPosId);
            }
            if (!TextUtils.isEmpty(entrance)) {
                info.put("adEntrance", entrance);
            }
            if (!TextUtils.isEmpty(callbackAdTraceId)) {
                info.put("callbackAdTraceId", callbackAdTraceId);
            }

            // Zero, negative and NaN values fail this test and are omitted. A positive infinite
            // value passes, makes put throw, and falls into the catch below.
            if (ecpm>0) {
                info.put("ecpm", ecpm);
            }

            if (atAdInfo != null) {
                // Stored as ATAdInfo's own toString text, so it appears as a string value rather
                // than a nested JSON object.
                info.put("atAdInfo", atAdInfo.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }


    /**
     * Each setter returns this for chaining. Strings that are never set stay null and are then
     * dropped from the JSON.
     */
    public static class AdInfoReportBuilder {

        private String adTraceId;
        private String adSource;
        private String adSourceAdId;
        private String scene;
        private String adPosId;
        private double ecpm;
        private String platformAdId;
        private String callbackAdTraceId;
        private String adPlatform;
        private String entrance;
        private String platformName;
        private ATAdInfo atAdInfo;

        public AdInfoReportBuilder scene(String scene) {
            this.scene = scene;
            return this;
        }

        public AdInfoReportBuilder adSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public AdInfoReportBuilder adPosId(String adPosId) {
            this.adPosId = adPosId;
            return this;
        }

        public AdInfoReportBuilder adTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }

        public AdInfoReportBuilder adPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public AdInfoReportBuilder adSourceAdId(String adSourceAdId) {
            this.adSourceAdId = adSourceAdId;
            return this;
        }

        public AdInfoReportBuilder callbackAdTraceId(String trace) {
            this.callbackAdTraceId = trace;
            return this;
        }

        public AdInfoReportBuilder platformAdId(String platformAdId) {
            this.platformAdId = platformAdId;
            return this;
        }

        public AdInfoReportBuilder platformName(String platformName) {
            this.platformName = platformName;
            return this;
        }

        public AdInfoReportBuilder entrance(String entrance) {
            this.entrance = entrance;
            return this;
        }

        public AdInfoReportBuilder ecpm(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public AdInfoReportBuilder atAdInfo(ATAdInfo atAdInfo) {
            this.atAdInfo = atAdInfo;
            return this;
        }

        /**
         * Makes a new report on every call, so one builder can produce several reports.
         */
        public AdInfoReport build() {
            AdInfoReport info = new AdInfoReport();
            info.entrance = entrance;
            info.scene = scene;
            info.atAdInfo = atAdInfo;
            info.platformName = platformName;
            info.ecpm = ecpm;
            info.platformAdId = platformAdId;
            info.callbackAdTraceId = callbackAdTraceId;
            info.adTraceId = adTraceId;
            info.adSource = adSource;
            info.adSourceAdId = adSourceAdId;
            info.adPosId = adPosId;
            info.adPlatform = adPlatform;
            return info;
        }
    }
}
