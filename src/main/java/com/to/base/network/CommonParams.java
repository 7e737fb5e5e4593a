/*
 * Builds the header object that HttpClient puts under "phead" in each POST, mixing fixed protocol
 * values, device and app details, and SDK settings.
 */
package com.to.base.network;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import app.manager.AppManager;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.NetworkInfo2;
import com.to.base.network2.SdkApi;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams {
    /**
     * Set from outside this class. It is added as t_ticket only when non-empty, so a null or empty
     * value leaves the key out.
     */
    public static String ticket;
    /**
     * Created on first use and then reused, so every header built in this process carries the same
     * traceId.
     */
    private static String traceId;

    public static JSONObject buildCommonParams() throws JSONException {
        Application application = AppManager.getApplication();
        JSONObject o = new JSONObject();
        o.put("pvs", 1);
        o.put("plf", "and");
        o.put("aid", DeviceInfoUtils.getAndroidId(application));
        o.put("syc", DeviceInfoUtils.getOsVersion());
        o.put("lan", DeviceInfoUtils.getLanguage());
        // Upper-cases the country code, so for example "cn" is sent as "CN".
        o.put("cuo", DeviceInfoUtils.getCountryCode(application).toUpperCase());
        o.put("tiz", DeviceInfoUtils.getTimeZoneName());
        o.put("clt", DeviceInfoUtils.getCurrentDateTime());
        o.put("cpn", DeviceInfoUtils.getPackageName(application));
        o.put("cvc", DeviceInfoUtils.getVersionCode(application));
        o.put("cvn", DeviceInfoUtils.getVersionName(application));
        // The SDK version code and name are fixed values, sent unchanged on every call.
        o.put("svc", 530);
        o.put("svn", "selftool_5.3.0_7449");
        if (!TextUtils.isEmpty(ticket)) {
            o.put("t_ticket", ticket);
        }
        if (TextUtils.isEmpty(traceId)) {
            traceId = UUID.randomUUID().toString();
        }
        o.put("traceId", traceId);
        o.put("productId", SdkApi.appId);
        o.put("eid", DeviceInfoUtils.getDeviceId2(application));
        o.put("phoneBrand", Build.BRAND);
        o.put("phoneModel", Build.MODEL);
        o.put("internetType", NetworkInfo2.getInternetType(application));

        // channel is sent only when SdkApi.channel is non-empty; otherwise the key is absent.
        if (!TextUtils.isEmpty(SdkApi.channel)) {
            o.put("channel", SdkApi.channel);
        }

        return o;
    }

}
