/*
 * Holds the app configuration in a static field that ForegroundMonitor also reads. fetchAppConfig
 * first restores the last saved response from "sp_name_tosdk" preferences, then requests a fresh
 * one, saving and applying it only if it parses. Either outcome sets configLoaded, runs
 * WeChatChecker.check and passes the result on to the caller's callback. Success also tries to
 * show the notice dialog and registers ForegroundMonitor's lifecycle hook.
 */
package app.sdk.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.manager.AppManager;
import app.sdk.check.WeChatChecker;
import app.user.UserInfoManager;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WechatUserInfo;

public class AppConfig {
    public static com.to.base.network2.AppConfig appConfig;

    //配置是否加载完毕
    public static boolean configLoaded = false;

    /**
     * Both getters return null until a config is restored or fetched.
     */
    public static String getAppId() {
        return appConfig == null ? null : appConfig.getWxAppId();
    }

    public static String getChannel() {
        return appConfig == null ? null : appConfig.getWxAppKey();
    }

    /**
     * Requests the system user info and stores it in UserInfoManager when it parses; errors are
     * ignored.
     */
    public static void listenForConfigUpdates() {
        // 获取用户信息
        SdkApi.getSysUserInfo(new ItemCallback<String>() {
            @Override
            public void onItemError(int i, String s) {

            }

            @Override
            public void onItemSuccess(int i, String response) {
                WechatUserInfo userInfo = WechatUserInfo.fromJson(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
            }
        });
    }


    public static void fetchAppConfig(final Context context, final ItemCallback<String> callback) {
        final SharedPreferences prefs = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        String configInfo = prefs.getString("sp_key_app_config_info", null);

        if (!TextUtils.isEmpty(configInfo)) {
            // Restoring first lets the getters answer before the network responds.
            appConfig = com.to.base.network2.AppConfig.fromJson(configInfo);
        }

        SdkApi.getPayAppConfigInfo(new ItemCallback<String>() {
            @Override
            public void onItemError(int i, String s) {
                configLoaded = true;
                WeChatChecker.check();
                if (callback != null){
                    callback.onItemError(i, s);
                }
            }

            @Override
            public void onItemSuccess(int i, String response) {
                com.to.base.network2.AppConfig appConfigInfo = com.to.base.network2.AppConfig.fromJson(response);
                // An unparsable response keeps the previous config and stored text, but still
                // counts as loaded.
                if (appConfigInfo != null) {
                    appConfig = appConfigInfo;
                    prefs.edit().putString("sp_key_app_config_info", response).apply();
                }
                configLoaded = true;
                //根据通知配置处理
                ForegroundMonitor.showAdIfReady();
                ForegroundMonitor.register(AppManager.getApplication());
                WeChatChecker.check();
                if (callback != null){
                    callback.onItemSuccess(i, response);
                }
            }
        });
    }
}
