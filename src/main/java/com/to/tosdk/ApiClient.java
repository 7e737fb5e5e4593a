/*
 * Static wrappers around SdkApi network calls that turn its ItemCallback results into this class's
 * own callback types. loadConfig forwards the bind-account response unchanged, and fetchServerTime
 * parses a serverTime field from the body before reporting. Both drop the result when the callback
 * is null, while postRequest hands its callback straight to SdkApi.
 */
package com.to.tosdk;

import app.sdk.runtime.InitState;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    public static void loadConfig(final String sdkAppId, final String adAppId, final ResultCallback callback) {
        SdkApi.bindUserAccount(sdkAppId, adAppId, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int statusCode, String data) {
                if (callback != null) {
                    callback.onSuccess(statusCode, data);
                }
            }

            @Override
            public void onItemError(int statusCode, String msg) {
                if (callback != null) {
                    callback.onFailure(statusCode, msg);
                }
            }
        });
    }

    /**
     * Delegates entirely to InitState.isInitWithinOneDay.
     */
    public static boolean isInitialized() {
        return InitState.isInitWithinOneDay();
    }

    public static void fetchServerTime(final TimeCallback callback) {
        SdkApi.getServerTime(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int statusCode, String data) {
                long serverTime = 0;
                try {
                    // optLong reads the field as a long. A missing or non-numeric field gives 0.
                    serverTime = new JSONObject(data).optLong("serverTime");
                } catch (JSONException e) {
                    // A malformed body is only logged; serverTime stays 0 and the failure branch
                    // below reports it.
                    e.printStackTrace();
                }
                if (callback != null) {
                    // A zero, negative, missing or non-numeric serverTime ends as failure -999
                    // with "no serverTime"; for example, a body of {"serverTime":"x"} gives 0 and
                    // fails.
                    if (serverTime > 0) {
                        callback.onSuccess(serverTime);
                    } else {
                        callback.onFailure(-999, "no serverTime");
                    }
                }
            }

            @Override
            public void onItemError(int statusCode, String msg) {
                if (callback != null) {
                    callback.onFailure(statusCode, msg);
                }
            }
        });
    }

    public static void reset() {

    }

    public static void postRequest(String title, String name, String phone, String feedback, ItemCallback<String> callback) {
        SdkApi.submitFeedback("", title, name, phone, feedback, callback);
    }

    /**
     * loadConfig passes the raw status code and response text to these methods on success and on
     * failure.
     */
    public interface ResultCallback {
        void onSuccess(int statusCode, String responseString);
        void onFailure(int statusCode, String responseString);
    }

    public interface TimeCallback {
        void onSuccess(long timeInMs);
        void onFailure(int statusCode, String responseString);
    }

    public static int getSdkVersionCode() {
        // Hard-coded version code, separate from VERSION_CODE in the library's build constants.
        return 530;
    }
}
