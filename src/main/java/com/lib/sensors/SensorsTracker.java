package com.lib.sensors;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Thin wrapper over the Sensors Analytics SDK; events are dropped until init has run. */
public class SensorsTracker {

    private static final String TAG = "SensorsTracker";
    private static final SensorsTracker INSTANCE = new SensorsTracker();

    private Application application;
    private boolean initialized;

    public static SensorsTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, int sdkVersionCode, boolean isTest) {
        this.application = application;
        try {
            SAConfigOptions options = new SAConfigOptions("");
            options.enableLog(isTest);
            SensorsDataAPI.startWithConfigOptions(application, options);
            JSONObject props = new JSONObject();
            props.put("app_id", appId);
            props.put("sdk_version", sdkVersionCode);
            SensorsDataAPI.sharedInstance().registerSuperProperties(props);
            initialized = true;
        } catch (Exception e) {
            Logger.e(TAG, "init", e);
        }
    }

    public void trackEvent(String eventName, JSONObject properties) {
        if (!initialized) {
            return;
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public void trackAppInstall() {
        if (!initialized) {
            return;
        }
        SensorsDataAPI.sharedInstance().trackInstallation("AppInstall");
    }

    public void setUserIMEIParam() {
        if (!initialized) {
            return;
        }
        SensorsDataAPI.sharedInstance().profileSet("imei", DeviceInfoUtils.getDeviceId2(application));
    }

    public void trackAdvertiserEvent(SaAdvertiserDotBuilder.SaAdvertiserDot dot, AdConfig config) {
        JSONObject props = adProperties(config);
        try {
            props.put("advertiser_name", dot.advertiserName);
            props.put("advertiser_app_name", dot.advertiserAppName);
            props.put("advertiser_app_package", dot.advertiserAppPackage);
            props.put("advertiser_ad_title", dot.advertiserAdTitle);
            props.put("advertiser_ad_describe", dot.advertiserAdDescribe);
        } catch (JSONException ignore) {
        }
        trackEvent("AdvertiserInfo", props);
    }

    public void trackAdEvent(AdConfig config) {
        trackEvent("AdEvent", adProperties(config));
    }

    private static JSONObject adProperties(AdConfig config) {
        JSONObject props = new JSONObject();
        try {
            props.put("event_id", config.getAppKey());
            props.put("ad_type", config.getRegion());
            props.put("trace_id", config.getAppId());
            props.put("scene", config.getPlatform());
            props.put("ad_source", config.getImei());
            props.put("ecpm", config.getTimeout());
        } catch (JSONException ignore) {
        }
        return props;
    }
}
