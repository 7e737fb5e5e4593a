/*
 * Initializes the KS ad SDK for all KS adapters, which share this one singleton. A call first
 * answers from its own flag. It then checks the app id. Next it reads the SDK's own initialized
 * flag by reflection, so an SDK already started elsewhere is adopted instead of being initialized
 * again. Each call ends with exactly one callback: success or failure.
 */
package com.galnonix.network.ks;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.core.constant.TAAdErrorConst;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class KSTAInitManager {

    /**
     * Holder idiom: the JVM creates the instance when getInstance first loads this class, which
     * gives one-time, thread-safe construction.
     */
    static final class InstanceHolder {
        static final KSTAInitManager instance = new KSTAInitManager();
    }

    public static KSTAInitManager getInstance() {
        return InstanceHolder.instance;
    }

    private KSTAInitManager() {
    }

    /**
     * Set only after the SDK reports initialized and never reset, so every later call goes
     * straight to onInitSuccess.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    public void initSDK(Context context, NetworkSDKInitInfo csjInitInfo, @NonNull NetworkSDKInitCallback initCallback) {
        if (initialized.get()) {
            initCallback.onInitSuccess();
            return;
        }
        String sdkAppId = csjInitInfo.getAdAppId();
        if (TextUtils.isEmpty(sdkAppId)) {
            initCallback.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_APP_ID_EMPTY));
            return;
        }
        String loseReason = null;
        try {
            // Skip init if the KS SDK was already initialized elsewhere
            Class<?> AdSDKManagerClass = Class.forName("com.kwad.sdk.api.KsAdSDK");
            // sInited is cast to a static AtomicBoolean. A missing field, another type or a
            // refused access throws into the catch block and becomes the failure reason.
            Field field = AdSDKManagerClass.getDeclaredField("sInited");
            field.setAccessible(true);
            boolean inited = ((AtomicBoolean) field.get(null)).get();
            if (!inited) {
                // The boolean result of KsAdSDK.init decides success; the builder passes only the
                // app id.
                inited = KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(sdkAppId)
                        .build());
            }
            if (inited) {
                initialized.set(true);
            } else {
                loseReason = "KS SDK init failed";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message, which may be null, becomes the failure reason.
            loseReason = e.getMessage();
        }
        if (initialized.get()) {
            initCallback.onInitSuccess();
        } else {
            // The failure error carries the source type and the reason: either the fixed text or
            // the exception message.
            initCallback.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_INIT_FAIL, csjInitInfo.getSourceType(), "", loseReason));
        }
    }
}
