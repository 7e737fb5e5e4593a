/*
 * Keeps the app's remote settings in one static SdkConfig2 mirrored in a preferences store. init
 * must run first: it opens the store and rebuilds config from stored values, so getters work
 * before any network call. loadConfig saves the URL, requests the server config and separately
 * fetches abnormal-user settings. On a good response each server field is committed to
 * preferences, config is rebuilt from them by applyConfig, the listener and the one-shot
 * pendingCallback are told, and a broadcast carries the silent-audio switch. Failures report an
 * event with the error code, and an unmatched channel schedules a delayed retry.
 */
package app.config;

import android.content.Intent;
import android.os.Handler;

import app.manager.AppManager;
import app.sdk.runtime.AdConfigHelper;
import node.data.PopupConfigLoader;
import app.ad.abnormal.AbnormalUserManager;

import com.to.base.common.CipherUtils;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.EventParams.EventParamsBuilder;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UsageInfo;
import com.to.tosdk.ChannelManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Read by every getter; this class only overwrites its fields in applyConfig and never
     * reassigns the object itself.
     */
    public static SdkConfig2 config = new SdkConfig2();
    /**
     * Set true when a request starts and back to false once either callback finishes, including
     * after a parse failure.
     */
    public static boolean loading = false;
    public static String actionConfigLoaded = "action_load_config_success";
    public static String extraPlaySilentAudio = "extra_switch_play_silent_audio";
    /**
     * Scaled by retryCount + 1 in retryGetConfig: the first retry fires after 30 s, the second
     * after 60 s.
     */
    private static final int RETRY_DELAY_MS = 30 * 1000;
    private static final int MAX_RETRY = 2;
    /**
     * Never reset in this class, so at most MAX_RETRY retries happen per process.
     */
    private static int retryCount = 0;
    /**
     * Stored by loadConfig and reused by every later requestConfig call, including retries.
     */
    private static String configUrl;
    /**
     * One-shot: fired by whichever callback finishes the current request and then cleared. On a
     * parse failure onSuccess is still called, with a null adChance.
     */
    public static ConfigCallback pendingCallback;
    /**
     * Null until init runs; applyConfig and the success path of requestConfig dereference it, so
     * init must come before either.
     */
    private static SharedPrefs spHelper;

    /**
     * The code is sent as the event's custom parameter: -1 for an unreadable response, the network
     * error code otherwise.
     */
    private static void reportConfigError(int code) {
        SdkApi.doDotAction("", new EventParamsBuilder().setEventId("9000000093").customParam1(String.valueOf(code)).build(), null);
    }

    // Retries the config request with a growing delay, at most MAX_RETRY times.
    private static void retryGetConfig() {
        Logger.d("ToSdk", "retryGetOldConfig", retryCount);
        if (retryCount < MAX_RETRY) {
            // new Handler() with no argument binds to the calling thread's Looper, so this must
            // run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The count grows when the retry fires, not when it is scheduled.
                    retryCount++;
                    // Retries pass no listener: they only refresh preferences and config, though a
                    // pendingCallback set meanwhile is still served.
                    requestConfig(null);
                }
            }, RETRY_DELAY_MS * (retryCount + 1));
        }
    }

    /**
     * Called after each readable response: a matched channel moves on to fetching ad config, an
     * unmatched one re-requests the whole config.
     */
    private static void handleChannelMatch(boolean isMatched) {
        Logger.i("ToSdk", "getPayOldClientConfig", "dealChannelMatch", isMatched);
        if (isMatched) {
            AdConfigHelper.getInstance().fetchAdConfig(true);
        } else {
            retryGetConfig();
        }
    }

    private static void onConfigReady() {
    }

    /**
     * Sent after each readable response so receivers of actionConfigLoaded get the playSilentAudio
     * value just applied.
     */
    private static void sendPlaySilentAudioBroadcast() {
        Intent intent = new Intent(actionConfigLoaded);
        intent.putExtra(extraPlaySilentAudio, config.playSilentAudio);
        AppManager.getApplication().sendBroadcast(intent);
    }

    public static void init() {
        spHelper = SharedPrefs.getInstance("to_sdk_sp_name_ad_config");
        applyConfig();
    }

    // Rebuilds the in-memory config from the values stored in preferences.
    private static void applyConfig() {
        // Most switches default to true when never stored, so a fresh install shows those
        // features; lockerFeedsInterval defaults to -1. Only the external-ad and exit-ad strings
        // are read without a "" default.
        config.externalAdConfig = ExternalAdConfig.parse(spHelper.getString("config_external_ad"));
        config.hookConfig = RewardHookConfig.fromJson(spHelper.getStringOr("sp_key_reward_video_hook", ""));
        config.withdrawConfig = WithdrawTextConfig.fromJson(spHelper.getStringOr("sp_key_withdraw_config", ""));
        config.flagConfig = FlagConfig2.fromJson(spHelper.getStringOr("sp_key_config_ad_guoshen", ""));
        config.flowInfoSwitch = spHelper.getBooleanOr("SP_KEY_CONFIG_FLOW_INFO_SWITCH", true);
        config.externalRewardGuide = UsageInfo.fromJson(spHelper.getStringOr("sp_key_config_external_reward_guide", ""));
        config.lockerFeedsInterval = spHelper.getIntOr("SP_KEY_LOCKER_FEEDS_INTERVAL", -1);
        config.wifiShowCleanFunctions = spHelper.getInt("sp_key_is_wifi_show_clean_functions") == 1;
        config.showCleanFunctions = spHelper.getInt("sp_key_is_show_clean_functions") == 1;
        config.downloadSpeedTestUrl = spHelper.getString("sp_key_download_speed_test_url");
        config.onlineEarn = spHelper.getIntOr("sp_key_online_earn_switch", 1) == 1;
        config.nativeAdConfig = ListFilterConfig.parse(spHelper.getStringOr("sp_key_config_native_ad", ""));
        config.tryDialog = spHelper.getBooleanOr("sp_key_switch_try_dialog", true);
        config.dynamicWallpaper = spHelper.getBooleanOr("sp_key_dynamic_wallpaper_switch", true);
        config.playSilentAudio = spHelper.getBooleanOr("sp_key_switch_play_silent_audio", true);
        config.newsFeedsTab = spHelper.getBooleanOr("sp_key_switch_news_feeds_tab", true);
        config.shortVideoTab = spHelper.getBooleanOr("sp_key_switch_short_video_tab", true);
        config.calendarTab = spHelper.getBooleanOr("sp_key_switch_calendar_tab", true);
        config.mineTab = spHelper.getBooleanOr("sp_key_switch_mine_tab", true);
        config.interstitialAdConfig = InterstitialConfig.parse(spHelper.getStringOr("sp_key_cfg_interstitial_ad", ""));
        config.advertiserConfig = AdConfig2.parse(spHelper.getStringOr("sp_key_config_advertiser_info_capture", ""));
        config.splashTimeoutMillis = spHelper.getInt("sp_key_splash_timeout_millis");
        config.doubleSplash = spHelper.getBooleanOr("sp_key_switch_double_splash", false);
        config.doubleSplashConfig = ToggleConfig.fromJson(spHelper.getStringOr("sp_key_double_splash_cfg", ""));
        config.gameConfig = FeedsAdConfig.fromJson(spHelper.getStringOr("sp_key_game_cfg", ""));
        config.wifiDetailPageAd = spHelper.getBooleanOr("sp_key_wifi_detail_page_ad_switch", true);
        config.mainInduceAd = spHelper.getBooleanOr("sp_key_main_induce_ad_switch", true);
        config.exitAdConfig = ModeConfig.fromJson(spHelper.getString("sp_key_exit_ad_cfg"));
        config.unlockNewsConfig = UnlockNewsConfig.parse(spHelper.getStringOr("sp_key_unlock_news_cfg", ""));
        config.newsNativeAdConfig = ChannelIdLists.fromJson(spHelper.getStringOr("sp_key_news_native_ad_cfg", ""));
        // Stored in AdConfigHolder.currentConfig instead of a field of config.
        AdConfigHolder.currentConfig = AdConfig.fromJson(spHelper.getStringOr("sp_key_super_external_guide", ""));

        // These loaders keep their own static state, so their results are read from those classes,
        // not from config.
        AutoSwitchConfig.load(spHelper.getStringOr("sp_key_func_guide_cfg", ""));
        SwitchConfig.load(spHelper.getStringOr("sp_key_app_uninstall_config", ""));
        PopupConfigLoader.load(spHelper.getStringOr("sp_key_apps_node_config", ""));
        RewardVideoConfig.parse(spHelper.getStringOr("sp_key_apps_ad_config", ""));

        config.processUploadIntervalMinutes = spHelper.getInt("sp_key_process_upload_interval_minutes");
        DialogLimitConfig.load(spHelper.getStringOr("sp_key_ad_installopen_dialog_cfg", ""));
        onConfigReady();
    }

    /**
     * Independent of requestConfig; a success hands the raw response to AbnormalUserManager, an
     * error is ignored so earlier state stays.
     */
    public static void fetchAppConfig() {
        SdkApi.checkAdAbnormalUser(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String info) {
                AbnormalUserManager.getInstance().parseConfig(info);
            }

            @Override
            public void onItemError(int errorCode, String msg) {
            }
        });
    }

    public static boolean isWifiDetailAdEnabled() {
        return config != null && config.wifiDetailPageAd;
    }

    public static AdConfig2 getAdvertiserConfig() {
        return config.advertiserConfig;
    }

    public static boolean isTryDialogEnabled() {
        return config != null && config.tryDialog;
    }

    public static ListFilterConfig getNativeAdConfig() {
        return config.nativeAdConfig;
    }

    public static FeedsAdConfig getGameConfig() {
        return config.gameConfig;
    }

    public static boolean isOnlineEarnEnabled() {
        return config != null && config.onlineEarn;
    }

    public static UsageInfo getExternalRewardGuide() {
        return config.externalRewardGuide;
    }

    public static boolean isWifiShowCleanEnabled() {
        return config != null && config.wifiShowCleanFunctions;
    }

    public static boolean isShowCleanEnabled() {
        return config != null && config.showCleanFunctions;
    }

    public static String getDownloadSpeedTestUrl() {
        return config != null ? config.downloadSpeedTestUrl : null;
    }

    /**
     * A null flagConfig counts as off.
     */
    public static boolean isGuoshenAdEnabled() {
        return config.flagConfig != null && config.flagConfig.enabled;
    }

    public static boolean isMainInduceAdEnabled() {
        return config != null && config.mainInduceAd;
    }

    public static boolean isNewsFeedsTabEnabled() {
        return config != null && config.newsFeedsTab;
    }

    public static boolean isDynamicWallpaperEnabled() {
        return config != null && config.dynamicWallpaper;
    }

    public static boolean isShortVideoTabOn() {
        return config != null && config.shortVideoTab;
    }

    public static boolean isCalendarTabEnabled() {
        return config != null && config.calendarTab;
    }

    public static boolean isMineTabEnabled() {
        return config != null && config.mineTab;
    }

    public static boolean isInterstitialAdEnabled() {
        return config != null && config.interstitialAdConfig != null && config.interstitialAdConfig.enabled;
    }

    public static int getInterstitialCount() {
        // The fallback 3 applies only while interstitialAdConfig is null; InterstitialConfig.parse
        // never returns null, so after init the parsed count is used, 0 when the field is absent.
        return config != null && config.interstitialAdConfig != null ? config.interstitialAdConfig.count : 3;
    }

    public static int getInterstitialInterval() {
        // Same pattern: 10 applies only with no parsed object, otherwise the parsed interval, 0
        // when absent.
        return config != null && config.interstitialAdConfig != null ? config.interstitialAdConfig.interval : 10;
    }

    public static int getSplashTimeoutMillis() {
        return config != null ? config.splashTimeoutMillis : 0;
    }

    public static boolean isFlowInfoSwitchOn() {
        return config != null && config.flowInfoSwitch;
    }

    public static RewardHookConfig getRewardVideoHook() {
        return config.hookConfig;
    }

    public static WithdrawTextConfig getWithdrawConfig() {
        return config.withdrawConfig;
    }

    /**
     * Returns "" when no withdraw config was parsed.
     */
    public static String getWithdrawTip() {
        if (config.withdrawConfig != null) {
            return config.withdrawConfig.withdrawAppWidgetScene;
        }
        return "";
    }

    public static boolean isPlaySilentAudioEnabled() {
        return config != null && config.playSilentAudio;
    }

    public static ToggleConfig getDoubleSplashConfig() {
        return config.doubleSplashConfig;
    }

    public static boolean isDoubleSplashEnabled() {
        return config != null && config.doubleSplash;
    }

    public static ExternalAdConfig getExternalAdConfig() {
        return config.externalAdConfig;
    }

    /**
     * Opposite default to isExternalAdAllowed2: with nothing stored, ExternalAdConfig.parse
     * returns null, so this gives false while isExternalAdAllowed2 gives true.
     */
    public static boolean isExternalAdAllowed() {
        ExternalAdConfig externalAdConfig = config.externalAdConfig;
        if (externalAdConfig == null) {
            return false;
        }
        // Reads guideEnabled, not adEnabled.
        return externalAdConfig.guideEnabled;
    }

    public static boolean isExternalAdAllowed2() {
        ExternalAdConfig externalAdConfig = config.externalAdConfig;
        if (externalAdConfig == null) {
            return true;
        }
        // Reads adEnabled; true when no external config was parsed.
        return externalAdConfig.adEnabled;
    }

    public static ModeConfig getExitAdConfig() {
        return config.exitAdConfig;
    }

    public static UnlockNewsConfig getUnlockNewsConfig() {
        return config.unlockNewsConfig;
    }

    public static int getLockerFeedsInterval() {
        // Returns -1 both with no config and when the interval was never stored or sent.
        return config == null ? -1 : config.lockerFeedsInterval;
    }

    public static ChannelIdLists getNewsNativeAdSetting() {
        return config.newsNativeAdConfig;
    }

    public static boolean isFlagEnabled() {
        return config.strictFlag;
    }

    /**
     * onSuccess receives the ad_chance string of the latest response, or null if that response
     * could not be read.
     */
    public interface ConfigCallback {
        void onSuccess(String adChance);

        void onFailure(int errorCode, String msg);
    }

    /**
     * The URL must be saved before requestConfig, which reads configUrl rather than taking it as
     * an argument.
     */
    public static void loadConfig(String url, ConfigListener listener) {
        configUrl = url;
        requestConfig(listener);
        fetchAppConfig();
    }

    public static void requestConfig(final ConfigListener listener) {
        loading = true;
        SdkApi.getPayOldClientConfig(configUrl, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String info) {
                String adChance = null;
                try {
                    JSONObject obj = new JSONObject(info);
                    boolean isMatched = obj.optBoolean("isMatched");
                    String channel = obj.optString("channel");
                    String adChannel = obj.optString("adChannel");
                    String adPlatform = obj.optString("adPlatform");
                    // Channel data is pushed before the nested config is parsed, so it is kept
                    // even when "config" is not a JSON object.
                    ChannelManager.updateConfig(isMatched, channel, adChannel, adPlatform, obj.optString("unionSite"));

                    String configStr = obj.optString("config");
                    // The config field is itself a JSON string; if it is missing or not a JSON
                    // object this throws before any commit, leaving stored values as they were.
                    JSONObject configObj = new JSONObject(configStr);

                    // Every value is committed before applyConfig so the next init sees the same
                    // settings; key names come from CipherUtils.decrypt.
                    spHelper.commitString("config_external_ad", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_reward_video_hook", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_withdraw_config", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_super_external_guide", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_config_ad_guoshen", configObj.optString(CipherUtils.decrypt("")));
                    // A default of 1 makes a missing field store true. Switches read with no
                    // default (double splash, online earn) store false or 0 when missing, so after
                    // such a response online earn is off even though applyConfig defaults it to on
                    // when never stored.
                    spHelper.commitBoolean("SP_KEY_CONFIG_FLOW_INFO_SWITCH", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitString("sp_key_config_external_reward_guide", configObj.optString(CipherUtils.decrypt("")));
                    // The -1 default survives to getLockerFeedsInterval when the field is missing.
                    spHelper.commitInt("SP_KEY_LOCKER_FEEDS_INTERVAL", configObj.optInt(CipherUtils.decrypt(""), -1));
                    spHelper.commitInt("sp_key_is_wifi_show_clean_functions", configObj.optInt(CipherUtils.decrypt("")));
                    spHelper.commitInt("sp_key_is_show_clean_functions", configObj.optInt(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_download_speed_test_url", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitInt("sp_key_online_earn_switch", configObj.optInt(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_config_native_ad", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitBoolean("sp_key_switch_try_dialog", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitBoolean("sp_key_dynamic_wallpaper_switch", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitBoolean("sp_key_switch_play_silent_audio", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitString("sp_key_cfg_interstitial_ad", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_func_guide_cfg", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_config_advertiser_info_capture", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitInt("sp_key_splash_timeout_millis", configObj.optInt(CipherUtils.decrypt("")));
                    spHelper.commitBoolean("sp_key_switch_news_feeds_tab", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitBoolean("sp_key_switch_short_video_tab", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitBoolean("sp_key_switch_calendar_tab", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitBoolean("sp_key_switch_double_splash", configObj.optInt(CipherUtils.decrypt("")) == 1);
                    spHelper.commitString("sp_key_double_splash_cfg", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_app_uninstall_config", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_game_cfg", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitBoolean("sp_key_switch_mine_tab", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitBoolean("sp_key_wifi_detail_page_ad_switch", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitBoolean("sp_key_main_induce_ad_switch", configObj.optInt(CipherUtils.decrypt(""), 1) == 1);
                    spHelper.commitString("sp_key_exit_ad_cfg", configObj.optString(CipherUtils.decrypt("")));
                    spHelper.commitString("sp_key_unlock_news_cfg", configObj.optString("unlock_news_cfg"));
                    spHelper.commitString("sp_key_news_native_ad_cfg", configObj.optString("config_news_native_ad"));
                    // Kept in a local so pendingCallback can receive it after the try block.
                    adChance = configObj.optString("ad_chance");
                    spHelper.commitString("sp_key_ad_chance", adChance);
                    spHelper.commitString("sp_key_apps_node_config", configObj.optString("nodes_config"));
                    spHelper.commitString("sp_key_apps_ad_config", configObj.optString("app_ad_config"));
                    spHelper.commitInt("sp_key_process_upload_interval_minutes", configObj.optInt("process_upload_interval_minutes"));
                    spHelper.commitString("sp_key_ad_installopen_dialog_cfg", configObj.optString("ad_installopen_dialog_cfg"));

                    // Runs after all commits so config reflects this response; the listener then
                    // gets the shared config object, not a copy.
                    applyConfig();
                    if (listener != null) {
                        listener.onLoaded(config);
                    }
                    // Runs after the listener, so a retry for an unmatched channel is scheduled
                    // only once the caller has seen the new config.
                    handleChannelMatch(isMatched);
                    sendPlaySilentAudioBroadcast();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError();
                    }
                    reportConfigError(-1);
                }
                // Reached after both success and parse failure, so loading is cleared and
                // pendingCallback is served in either case.
                loading = false;
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(adChance);
                    pendingCallback = null;
                }
            }

            @Override
            public void onItemError(int errorCode, String msg) {
                // No retry is scheduled on a network error; only an unmatched channel retries.
                if (listener != null) {
                    listener.onError();
                }
                reportConfigError(errorCode);
                loading = false;
                if (pendingCallback != null) {
                    pendingCallback.onFailure(errorCode, msg);
                    pendingCallback = null;
                }
            }
        });
    }

    /**
     * Per-request listener passed to requestConfig; onError covers both unreadable responses and
     * network errors.
     */
    public interface ConfigListener {
        void onLoaded(SdkConfig2 config);

        void onError();
    }
}
