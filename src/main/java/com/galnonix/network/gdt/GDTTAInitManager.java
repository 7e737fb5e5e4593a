/*
 * Wraps one-time setup of the ad network SDK behind a lazily created singleton that each adapter
 * in this package calls from its initNetworkSDK. initSDK reports through the supplied callback
 * synchronously, before it returns. It reports success if the SDK already says it is initialized,
 * failure if the app id is empty, and otherwise the boolean result of initializing with that id.
 */
package com.galnonix.network.gdt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.comm.managers.GDTADManager;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.core.constant.TAAdErrorConst;

/**
 * 描述： 广点通初始化管理类
 */
public class GDTTAInitManager {

    /**
     * Private, so the only instance is the one created by Holder.
     */
    private GDTTAInitManager() {

    }

    /**
     * 静态内部类单例：Holder 只有在 getInstance() 第一次被调用时才会被加载，
     * 其加载过程由 JVM 保证线程安全。
     */
    static final class Holder {
        static final GDTTAInitManager instance = new GDTTAInitManager();
    }

    public static GDTTAInitManager getInstance() {
        return Holder.instance;
    }

    public void initSDK(Context context,
                 @NonNull NetworkSDKInitInfo nsdkInitInfo,
                 @NonNull final NetworkSDKInitCallback callback) {
        if (GDTADManager.getInstance().isInitialized()) {
            // 已初始化过，直接回调成功
            callback.onInitSuccess();
        } else {
            String appId = nsdkInitInfo.getAdAppId();
            // TextUtils.isEmpty treats both null and an empty string as missing, so the SDK is
            // never initialized without an id.
            if (TextUtils.isEmpty(appId)) {
                callback.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_APP_ID_EMPTY));
            } else {
                // 初始化广点通渠道SDK
                boolean result = GDTADManager.getInstance().initWith(context, appId);
                if (result) {
                    callback.onInitSuccess();
                } else {
                    callback.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_INIT_FAIL, nsdkInitInfo.getSourceType(), "", "GDT SDK init failed"));
                }
            }
        }
    }
}
