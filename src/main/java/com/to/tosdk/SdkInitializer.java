/*
 * Runs SDK startup in two phases. initSdk runs at once from SdkBootstrap: it sets up logging, the
 * server type, activity tracking and the channel, then initialises SdkApi and starts OAID lookup,
 * splash ads, upgrade reporting and app config. startSdk runs only after consent and starts the
 * remaining services and trackers, several of them gated by config flags or non-empty keys. The
 * static channelId carries the channel from the first phase to the second.
 */
package com.to.tosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.lib.sensors.SensorsTracker;
import com.galnonix.api.GALNONIX;
import com.galnonix.api.GalnoNixConfig;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.LogcatRecorder;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.EventParams;
import com.to.base.network2.AppInfoManager;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.tosdk.delegate.AdDelegates;
import com.to.tosdk.check.info.SdkInfoReport;
import com.to.tosdk.helper.ProcessAliveUploader;
import com.to.tosdk.helper.SplashAdHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.action.ActionManager;
import app.action.AttributionInfo;
import app.ad.AdManager;
import app.ad.loader.AdLoadDispatcher;
import ad.captor.AdCaptorLoader;
import app.manager.AppManager;
import app.sdk.check.ToSdkChecker;
import app.config.RemoteConfig;
import app.timer.ConfigUpdateTimer;
import app.sdk.runtime.AppConfig;
import app.sdk.runtime.HeartBeat;
import app.sdk.runtime.InitState;
import app.sdk.runtime.LocationHelper;
import app.user.UserInfoManager;
import app.stats.umeng.UmengAgent;
import app.stats.umeng.UmengEventBuilder;

public class SdkInitializer {


    /**
     * This is set in initSdk and read by startSdk for GALNONIX, so initSdk has to run first.
     */
    private static String channelId;

    private static void initAnalytics() {
        AdManager.getInstance().init();
    }

    private static void reportActivation() {
        // Fire-and-forget event with no callback. It is sent from the getInitInfo success path
        // after the heartbeat starts.
        SdkApi.doDotAction("", new EventParams.EventParamsBuilder().setEventId("1000000043").build(), null);
    }

    // 检查版本升级
    private static void checkVersionUpgrade() {
        final int curVersionCode = DeviceInfoUtils.getVersionCode(AppManager.getApplication());
        SharedPrefs sharedPrefs = SharedPrefs.getInstance("sp_name_sdk");
        int lastVersionCode = sharedPrefs.getInt("sp_key_app_version_code");
        // The new code is saved before the event is sent, so each change is reported once. If 12
        // is stored and the current code is 13, it reports 12 to 13 and saves 13. A stored value
        // of 0 or less only saves the current code.
        if (lastVersionCode != curVersionCode) {
            sharedPrefs.putInt("sp_key_app_version_code", curVersionCode);
            //初次安装不需要更新
            if (lastVersionCode > 0) {
                UmengEventBuilder.of("info_app_upgrade").addParam("lastVersion", String.valueOf(lastVersionCode))
                        .addParam("curVersion", String.valueOf(curVersionCode)).report();
            }
        }
    }

    private static void initCommonTrackers() {
        ConfigUpdateTimer.getInstance().start();
    }

    private static void reportNewDevice() {
        SdkApi.doDotAction("", new EventParams.EventParamsBuilder().setEventId("1000000038").build(), null);
    }

    /**
     * Package-visible wrapper. fetchUserOnlineTime calls it when the server marks the user as new.
     */
    static void reportUserInstall() {
        reportNewDevice();
    }

    public static void initSdk(Application application, SdkConfig2 config) {
        Logger.i("ToSdk", "initBase");
        AppManager.getInstance().setApplication(application);
        // Debug builds may override the server type, log type and channel
        int type;
        int debugFlag;
        String sp;
        // In debug builds, stored values override config: the server and log types when above 0,
        // and the channel when non-empty. Release builds always take these from config.
        if (MachineUtils.isDebug(application)) {
            type = SharedPrefs.getInstance("sp_name_debug").getIntOr("sp_key_debug_server_type", 0);
            debugFlag = SharedPrefs.getInstance("sp_name_debug").getIntOr("sp_key_debug_log_type", 0);
            sp = SharedPrefs.getInstance("sp_name_debug").getString("sp_key_debug_channel");
        } else {
            sp = null;
            type = 0;
            debugFlag = 0;
        }
        if (type <= 0) {
            // For example, testServer true gives type 1 and false gives 3.
            type = config.testServer ? 1 : 3;
        }
        // Log type 1 forces logging on, any other positive value forces it off, and 0 or less
        // defers to config.debugLog.
        Logger.setEnabled(debugFlag <= 0 ? config.debugLog : (debugFlag == 1));
        final String tag = config.appKey;

        if (config.debugLog) {
            LogcatRecorder.getInstance(application).startRecording();
        }
        ScreenUtils.initDisplayMetrics(application);
        UserInfoManager.getInstance().setToken(tag);

        // This is registered in the first phase, so activities created before consent are still
        // recorded in AppManager.
        registerLifecycleCallbacks(application);

        ChannelManager.init();

        // Channel precedence is the debug value, then config.customChannel, then
        // ChannelManager.resolveChannel. Only the first two are also written into ChannelHelper's
        // sub-channel.
        if (!TextUtils.isEmpty(sp)) {
            channelId = sp;
            ChannelHelper.setSubChannel(sp);
        } else if (!TextUtils.isEmpty(config.customChannel)) {
            channelId = config.customChannel;
            ChannelHelper.setSubChannel(channelId);
        } else {
            channelId = ChannelManager.resolveChannel(application);
        }
        SdkApi.init(tag, type, channelId);

        fetchOaid(application);

        if (config.autoInit) {
            SplashAdHelper.init(application);
        }

        checkVersionUpgrade();

        initCrashReporting(application);

        ToSdkChecker.report(new SdkInfoReport(tag));
    }

    private static void initCrashReporting(Context application) {
        AppConfig.fetchAppConfig(application, null);
    }

    public static void startSdk(Application application, SdkConfig2 config) {

        // InitState receives the config before any service starts. SdkBootstrap logs
        // InitState.isInitWithinOneDay after this method returns.
        InitState.init(config);

        // Both outcomes of the user-info request end in trackAppInstall, so a failed request still
        // records the install.
        trackAppInstall2();

        fetchUserOnlineTime(config.appKey);
        initAnalytics();

        initAdSdk(config.trackingKey);

        initCommonTrackers();

        initTrackingSdk(application, config);

        LocationHelper.getInstance().requestLocation();

        initTopon(application, config.oauthAppId, config.secretSalt);

        // This uses the channel fixed in initSdk, whereas initTrackingSdk and initUmSdk call
        // ChannelManager.resolveChannel again.
        initGalnoNix(application, channelId, config);
        initUmSdk(application, config.channelName);
        if (config.featureX) {
            initSensors(application, config.appKey, config.testServer);
        }

        fixWebViewProcessSuffix(application);

        // The ad loader and the delegate are set last, after every other service in this phase has
        // started.
        AdLoadDispatcher.getInstance().setLoader(new AdCaptorLoader());
        AdDelegates.init(application, config);
    }

    private static void fetchOaid(Application application) {
        OaidHelper.initOaid(application, new OaidHelper.OaidCallback() {
            @Override
            public void onGetOaid(String oaid) {
                SdkApi.setOaid(oaid);
            }
        });
    }

    private static void fetchUserOnlineTime(String tag) {
        // An empty user id is sent when no user is loaded yet.
        SdkApi.getInitInfo(tag, UserInfoManager.getInstance().getUser() != null ?
                UserInfoManager.getInstance().getUser().getSysUserId() : "", new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int statusCode, String response) {
                try {
                    final JSONObject json = new JSONObject(response);
                    int userOnlineTime = 0;
                    // optInt returns 0 for a missing key. An absent isNewUser therefore means not
                    // new, and an absent userOnlineTime starts the heartbeat at 0. A response that
                    // is not JSON lands in the catch block with nothing started.
                    AppInfoManager.enabled = json.optInt("isNewUser") == 1;
                    userOnlineTime = json.optInt("userOnlineTime");
                    if (AppInfoManager.enabled) {
                        reportUserInstall();
                    }
                    HeartBeat.getInstance().start(userOnlineTime);
                    reportActivation();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure neither the heartbeat nor the activation event starts, and no retry is
            // made here.
            @Override
            public void onItemError(int statusCode, String error) {
            }
        });
    }


    private static void initTrackingSdk(Application application, SdkConfig2 config) {
        Logger.i("ToSdk", "initAction", config.versionCode);
        // Attribution is set up only for a positive versionCode, but onEventStartApp runs in every
        // case.
        if (config.versionCode > 0) {
            final String channel = ChannelManager.resolveChannel(application);
            AttributionInfo attributionInfo = AttributionInfo.AttributionInfoBuilder.create().setActionType(config.versionCode)
                    .setChannel(channel)
                    .setJrttAppId(config.thirdPartyTag)
                    .setGdtIds(config.thirdPartyKeyG, config.thirdPartyKeyA)
                    .setKshouIds(config.thirdPartyKeyC, config.thirdPartyKeyB)
                    .setPddIds(config.oauthKey, config.secretKey)
                    .build();
            ActionManager.getInstance().init(attributionInfo);
        }
        ActionManager.getInstance().onEventStartApp();
    }

    // WebView in a non-main process needs its own data directory on API 28+
    private static void fixWebViewProcessSuffix(Application application) {
        // setDataDirectorySuffix takes effect only before the first WebView is created in the
        // process. In the main process the name equals the package name, so nothing is changed
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!application.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    private static void initTopon(Application application, String appId, String appKey) {
        Logger.i("ToSdk", "initToponSDK", appId, appKey);
        // Both the id and the key must be non-empty; otherwise the step is only logged and
        // skipped.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.i("ToSdk", "initToponSDK unfinished", "appId or appKey is empty");
            return;
        }
        ATSDK.init(application, appId, appKey);
        // Debug builds also enable network logging and the integration check.
        if (MachineUtils.isDebug(application)) {
            ATSDK.setNetworkLogDebug(true);
            ATSDK.integrationChecking(application);
        }
        Logger.i("ToSdk", "initToponSDK DONE!");
    }

    private static void initAdSdk(String tag) {
        RemoteConfig.init();
        RemoteConfig.loadConfig(tag, new RemoteConfig.ConfigListener() {

            @Override
            public void onLoaded(app.config.SdkConfig2 config) {
                // A null config passes 0 to the uploader's start.
                int appProcessCount = 0;
                if (config != null) {
                    appProcessCount = config.processUploadIntervalMinutes;
                }
                ProcessAliveUploader.getInstance().start(appProcessCount);
            }

            @Override
            public void onError() {
            }
        });
    }

    private static void initGalnoNix(Application application, String channel, SdkConfig2 config) {
        // Uses appKey as the app id, and the SdkApi user id as it stands at this moment.
        if (config.galnonixEnabled) {
            GALNONIX.init(application, new GalnoNixConfig.Builder().appId(config.appKey).appUserId(SdkApi.getAppUserId()).channel(channel).logEnable(config.debugLog).build());
        }
    }

    private static void registerLifecycleCallbacks(Application application) {
        // Keeps AppManager's activity list in step with the app: an activity is pushed on create
        // and removed on destroy. Start and stop events feed AppManager's started and stopped
        // tracking.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getInstance().pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppManager.getInstance().onActivityStarted2(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppManager.getInstance().onActivityStopped2(activity);
                AppManager.getInstance().isAppForeground();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getInstance().removeActivity(activity);
            }
        });
    }

    private static void trackAppInstall2() {
        SdkApi.loadCommonUserInfo(new ItemCallback<String>() {

            @Override
            public void onItemError(int statusCode, String error) {
                SensorsTracker.getInstance().trackAppInstall();
            }

            @Override
            public void onItemSuccess(int statusCode, String response) {
                SensorsTracker.getInstance().trackAppInstall();
            }
        });
    }

    private static void initUmSdk(Application application, String appKey) {
        Logger.i("ToSdk", "UMAgent", "initUMSDK", appKey);
        // The appKey parameter holds config.channelName, so an empty channel name skips this step.
        if (TextUtils.isEmpty(appKey)) {
            Logger.i("ToSdk", "UMAgent", "initUMSDK unfinished", "appKey is empty");
            return;
        }
        UmengAgent.init(application, appKey, ChannelManager.resolveChannel(application));
    }

    private static void initSensors(Application application, String appId, boolean isTest) {
        // appKey becomes the SensorsTracker app id, and testServer becomes its test flag.
        SensorsTracker.getInstance().init(application, appId, ApiClient.getSdkVersionCode(), isTest);
    }
}
