/*
 * Initializes the ad SDK for every adapter in this package, and all of them share the single
 * instance. initSDK reports success at once when the SDK says it is already initialized, and fails
 * when the app id is empty. Otherwise it calls TTAdSdk.init and reports success as soon as that
 * call returns, without waiting for any SDK callback.
 */
package com.galnonix.network.tt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.core.constant.TAAdErrorConst;

/**
 * 穿山甲初始化管理器
 */
public class TTTAInitManager {

    /**
     * 获取单例对象
     */
    public static TTTAInitManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TTTAInitManager() {

    }

    static final class InstanceHolder {
        /**
         * The holder class creates the instance lazily on the first getInstance() call, and class
         * loading makes that creation thread-safe.
         */
        static final TTTAInitManager INSTANCE = new TTTAInitManager();
    }

    public void initSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initListener) {
        if (TTAdSdk.isInitSuccess()) {
            initListener.onInitSuccess();
            return;
        }

        /**
         * App Id
         */
        String appId = initInfo.getAdAppId();

        // TextUtils.isEmpty rejects both null and empty app ids.
        if (TextUtils.isEmpty(appId)) {
            initListener.onInitFailure(TAAdError.genTAAdError(TAAdErrorConst.AD_PLACEMENT_SOURCE_APP_ID_EMPTY));
            return;
        }

        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .titleBarTheme(1) //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .build());

        initListener.onInitSuccess();
    }

}
