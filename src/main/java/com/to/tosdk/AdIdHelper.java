/*
 * Looks up the ad id configured for an event name and reports it through AdIdCallback, waiting
 * when the config is not ready yet. fetchAdId checks AdConfigHelper once; on a miss it polls every
 * 200 ms for up to 10 s, then calls onSuccess with the first non-empty id or onFailure("TimeOut").
 * isAdSdkPackage tells whether a string contains one of several fixed ad SDK package names.
 */
package com.to.tosdk;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.sdk.runtime.AdConfigHelper;
import com.to.base.common.Logger;

public class AdIdHelper {

    private static final String TAG = "ToAdHelper";

    public interface AdIdCallback {
        void onSuccess(String adId);

        void onFailure(String reason);
    }

    public static boolean isAdSdkPackage(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // A substring match, so any class name or text that merely contains one of these packages
        // also counts.
        if (str.contains("com.sigmob.sdk") || str.contains("com.mintegral.msdk") || str.contains("com.qq.e.ads")
                || str.contains("com.kwad.sdk") || str.contains("com.bytedance.sdk.openadsdk")
                || str.contains("com.baidu")) {
            return true;
        }
        return false;
    }

    private static void notifySuccess(AdIdCallback callback, String eventName, String adId) {
        if (callback != null) {
            Logger.d("ToSdk", TAG, "onGetAdIdSuccess", eventName, adId);
            callback.onSuccess(adId);
        }
    }

    public static void fetchAdId(final String eventName, final AdIdCallback callback) {
        String adId = AdConfigHelper.getInstance().getAdConfigType1(eventName);
        if (!TextUtils.isEmpty(adId)) {
            notifySuccess(callback, eventName, adId);
            return;
        }
        // CountDownTimer delivers its ticks on the calling thread's Looper, so fetchAdId must run
        // on a thread with a Looper, and the callback runs there too. About 50 ticks fit in the 10
        // s window.
        new CountDownTimer(10 * 1000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                String adId = AdConfigHelper.getInstance().getAdConfigType1(eventName);
                if (!TextUtils.isEmpty(adId)) {
                    notifySuccess(callback, eventName, adId);
                    // Cancelling stops later ticks and onFinish, so a success is reported once.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                String adId = AdConfigHelper.getInstance().getAdConfigType1(eventName);
                if (!TextUtils.isEmpty(adId)) {
                    notifySuccess(callback, eventName, adId);
                } else {
                    if (callback != null) {
                        Logger.d("ToSdk", TAG, "onGetAdIdFailure", eventName);
                        callback.onFailure("TimeOut");
                    }
                }
            }
        }.start();
    }

}
