/*
 * Public entry point: it validates the application, config and appKey, installs the default ad
 * delegate, runs the first startup phase and then hands control to RemoteConfigLoader.
 * RemoteConfigLoader reports the outcome of the statement through a StatementCallback. Only
 * onResult sets RemoteConfigLoader.isAgreed and runs SdkInitializer.startSdk. Each statement event
 * is then forwarded to the caller's optional callback.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.to.base.common.Logger;
import com.to.tosdk.delegate.AdDelegates;
import com.to.tosdk.statement.RemoteConfigLoader;
import com.to.tosdk.statement.StatementCallback;

import app.sdk.runtime.InitState;

public class SdkBootstrap {

    /**
     * 初始化SDK
     *
     * @param application 应用程序
     * @param config      配置选项
     */
    public static void init(@NonNull Application application, @NonNull SdkConfig2 config) {
        initWithListener(application, config, null);
    }

    /**
     * 初始化SDK带结果回调
     *
     * @param application 应用程序
     * @param config      配置选项
     * @param callback    回调接口
     */
    public static void initWithListener(@NonNull Application application, @NonNull SdkConfig2 config, StatementCallback callback) {
        // The parameters are annotated non-null, but these checks still run at runtime. Each
        // failure logs and returns before any SDK state is touched.
        if (application == null) {
            Log.e("ToSdk", "ToSdk init failed application不能为空");
            return;
        }
        if (config == null) {
            Log.e("ToSdk", "ToSdk init failed config不能为空");
            return;
        }
        if (TextUtils.isEmpty(config.appKey)) {
            Log.e("ToSdk", "ToSdk init failed appKey不能为空");
            return;
        }
        // Order matters here. initSdk chooses the channel that startSdk later passes on, and the
        // delegate must be set before startSdk reaches AdDelegates.init.
        AdDelegates.setDelegate(new DefaultSdkListener());
        SdkInitializer.initSdk(application, config);
        RemoteConfigLoader.init(application, config, new StatementCallback() {
            @Override
            public void onResult(boolean agree) {
                Log.d("bobo", "onAgreed");
                // startSdk runs whatever boolean arrives; the value is only forwarded. isAgreed is
                // set before startSdk, and the caller receives onResult only after startSdk
                // returns.
                RemoteConfigLoader.isAgreed = true;
                SdkInitializer.startSdk(application, config);
                if (callback != null) {
                    callback.onResult(agree);
                }
                Logger.d("ToSdk", "isIn24Hours", InitState.isInitWithinOneDay());
            }

            @Override
            public void onCancel() {
                Log.d("bobo", "onDisagreedAgain");
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onShow() {
                Log.d("bobo", "onStatementShown");
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onRefuse() {
                Log.d("bobo", "onDisagreed");
                if (callback != null) {
                    callback.onRefuse();
                }
            }

            @Override
            public void onClose() {
                Log.d("bobo", "onStatementClosed");
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

}
