/*
 * Builds request parameter maps for each server endpoint of the SDK and routes them through
 * AppInfoManager, using a host that init picks once from the environment code or from a debug URL
 * stored on the device. Most public methods collect appId, the cached appUserId and some app or
 * device fields, then call postRequest. postRequest holds requests in pendingRequests until
 * AppInfoManager.traceId is non-empty. loadCommonUserInfo gets that traceId from doCommonUserInfo;
 * on success it stores user state in static fields, sends the queued requests in order and reports
 * login history. init must run before any request, because baseUrl and envPrefix stay null until
 * then, and getAppUserId fixes the device key on its first call.
 */
package com.to.base.network2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.CipherUtils;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.NetworkInfo2;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefs;
import com.to.tosdk.ChannelManager;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.manager.AppManager;
import app.sdk.runtime.AdConfigHelper;
import app.sdk.runtime.AppConfig;
import app.sdk.runtime.LocationHelper;
import app.user.UserInfoManager;

public class SdkApi {

    /**
     * Set by init and sent as appId by the methods that have no appId parameter of their own;
     * methods such as doGoldAward and bindUser send their parameter instead.
     */
    public static String appId;
    /**
     * Set by init and sent as channel. The channel string returned by doCommonUserInfo goes to
     * ChannelManager and never replaces this field.
     */
    public static String channel;
    /**
     * Environment code stored by init. Only ENV_TEST makes isTestEnv return true, yet init also
     * sends any code other than ENV_RELEASE or ENV_SANDBOX, such as 0 or 4, to the test prefix.
     */
    public static int environment;
    public static final int ENV_RELEASE = 1;
    public static final int ENV_SANDBOX = 2;
    public static final int ENV_TEST = 3;
    /**
     * Null until setOaid runs. getAppUserId uses it as its third fallback, so a setOaid call made
     * after the first getAppUserId no longer changes the stored appUserId; later requests still
     * send the new value in their oaid field.
     */
    public static String oaid;
    /**
     * Filled from the userId field of a successful doCommonUserInfo response. It is 0 before that,
     * and also 0 when the response has no userId, because optLong defaults to 0.
     */
    private static long userId;
    /**
     * Base path chosen by init: the release path for ENV_RELEASE and the sandbox path for every
     * other code. The debug server override in init does not touch it.
     */
    public static String envHost;
    /**
     * Host prefix chosen by init, or the stored debug URL when one is set. postEvent and
     * postRequestWithPrefix build URLs on it directly, without apiSuffix.
     */
    private static String envPrefix;

    /**
     * Written by checkUserRiskStatus and by a successful doCommonUserInfo response, so it holds
     * whichever finished last. optInt makes it 0 when the response has no userStatus.
     */
    public static int userStatus;
    /**
     * Cache for getAppUserId; once it is non-empty, getAppUserId returns it without reading
     * SharedPrefs again.
     */
    private static String appUserId;
    /**
     * Keeps a single doCommonUserInfo request outstanding at a time; both the success and the
     * error callback in loadCommonUserInfo clear it.
     */
    private static boolean commonInfoLoading;
    /**
     * Endpoint pieces are decrypted once, when the class loads; init combines them into envPrefix,
     * envHost and baseUrl.
     */
    private static final String apiSuffix = CipherUtils.decrypt("");
    private static final String releaseHost = CipherUtils.decrypt("");
    private static final String sandboxHost = CipherUtils.decrypt("");
    private static final String testPrefix = CipherUtils.decrypt("");

    /**
     * The two base paths only feed envHost; baseUrl is built from the host prefix and apiSuffix.
     */
    private static final String releaseBasePath = CipherUtils.decrypt("");
    private static final String sandboxBasePath = CipherUtils.decrypt("");
    /**
     * Set by init to envPrefix + apiSuffix and shared by nearly every endpoint method; null until
     * init runs.
     */
    private static String baseUrl;

    /**
     * FIFO queue of requests made while AppInfoManager.traceId is empty. Each task stores the full
     * URL baseUrl + api, and loadCommonUserInfo empties the queue with poll once a traceId
     * arrives.
     */
    private static LinkedList<AppInfoManager.RequestTask> pendingRequests = new LinkedList<>();

    /**
     * A plain check-in: it passes an empty activity id and activityType 1 to doCheckInWithType.
     */
    public static void doCheckIn(String appId, String sysUserId, String awardValue, ItemCallback<String> callback) {
        doCheckInWithType(appId, sysUserId, awardValue, "", 1, callback);
    }

    /**
     * Posts to envPrefix + eventName, outside baseUrl. The caller's params are merged last, so a
     * key such as channel in params replaces the default value set here.
     */
    public static void postEvent(String eventName, Map<String, Object> params, ItemCallback<String> callback) {
        Context context = AppManager.getApplication();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", getAppUserId());
        paramsMap.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        paramsMap.put("channel",SdkApi.channel);
        paramsMap.put("sdkVersionCode",530);
        if (params != null && !params.isEmpty()) {
            paramsMap.putAll(params);
        }
        postRequest(envPrefix,eventName,paramsMap,callback);
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * -1 until a doCommonUserInfo response arrives. After that it holds the response's
     * isBindingUser, or 0 when that field is missing, so -1 means the state is not yet known.
     */
    public static int isBindingUser = -1;

    /**
     * Builds an SSLContext from the default key and trust managers and installs its socket factory
     * as the default for every HttpsURLConnection opened afterwards; init calls it last.
     */
    private static void initSsl() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // platform trust managers and hostname verification stay in effect
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends app fields, device identifiers and oaid to checkAdAbnormalUser; oaid is null here if
     * setOaid has not been called.
     */
    public static void checkAdAbnormalUser(ItemCallback<String>callback){
        Context context = AppManager.getApplication();
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("channel",SdkApi.channel);
        params.put("imei",com.to.base.common.DeviceInfoUtils.getDeviceId2(context));
        params.put("mac",com.to.base.common.DeviceInfoUtils.getMacAddress(context));
        params.put("oaid",oaid);
        params.put("sdkVersionCode",530);
        postRequest(baseUrl,"checkAdAbnormalUser",params,callback);
    }

    /**
     * The gold amount travels only inside encryptStr. encryptStr is a JSON object of appUserId,
     * gold and a millisecond timestamp, passed through RemoteConfigLoader.encrypt; appUserId is
     * also sent in the clear.
     */
    public static void handleCommonUserGold(int gold, ItemCallback<String> callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", getAppUserId());
        Context context = AppManager.getApplication();
        paramsMap.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        paramsMap.put("channel",SdkApi.channel);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appUserId",getAppUserId());
            jsonObject.put("gold",gold);
            jsonObject.put("timestamp",System.currentTimeMillis());
            String str = jsonObject.toString();
            paramsMap.put("encryptStr",RemoteConfigLoader.encrypt(str,"",""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("sdkVersionCode",530);
        postRequest(baseUrl, "handleCommonUserGold", paramsMap, callback);
    }

    /**
     * Every asynchronous endpoint in this class goes through here. The baseUrl parameter shadows
     * the static field, which lets postEvent and postRequestWithPrefix pass envPrefix-based roots
     * instead.
     */
    private static void postRequest(String baseUrl,String api,Map<String, Object> params, ItemCallback<String> callback) {
       requestOrQueue(baseUrl,api,true,params,callback);
    }

    // Requests are held back until doCommonUserInfo has delivered a traceId
    private static void requestOrQueue(String baseUrl,String api,boolean async, Map<String, Object> params, ItemCallback<String> callback) {
        // With no traceId yet, the task is stored under the URL baseUrl + api. A doCommonUserInfo
        // load starts only when statementEnabled is set; otherwise the task waits until something
        // else calls loadCommonUserInfo.
        if (TextUtils.isEmpty(AppInfoManager.traceId)) {
            pendingRequests.add(new AppInfoManager.RequestTask(baseUrl + api,api, params,async,  callback));
            if (com.to.tosdk.statement.RemoteConfigLoader.statementEnabled) {
                // The null callback means no caller hears the result. loadCommonUserInfo returns
                // at once while a load is running, so many queued calls in a row start only one
                // request.
                loadCommonUserInfo(null);
            }
        } else {
            // Once a traceId is known, the request goes straight to AppInfoManager, with the base
            // and the api name passed separately rather than joined.
            AppInfoManager.enqueueRequest(baseUrl,api,async,params,callback);
        }
    }

    /**
     * Reports eventName to the callbackEvent endpoint with the same device identifiers that
     * checkAdAbnormalUser sends.
     */
    public static void callbackEvent(String eventName,ItemCallback<String> callback) {
        Context context = AppManager.getApplication();
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("channel",SdkApi.channel);
        params.put("imei",com.to.base.common.DeviceInfoUtils.getDeviceId2(context));
        params.put("mac",com.to.base.common.DeviceInfoUtils.getMacAddress(context));
        params.put("oaid",oaid);
        params.put("sdkVersionCode",530);
        params.put("eventName",eventName);
        postRequest(baseUrl,"callbackEvent",params,callback);
    }

    /**
     * Sends the caller's token as deviceToken, along with device identifiers. The wrapper callback
     * stores the returned userStatus before passing the raw response on.
     */
    public static void checkUserRiskStatus(String token, ItemCallback<String> callback) {
        Context context = AppManager.getApplication();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("deviceToken", token);
        paramsMap.put("appUserId", getAppUserId());
        paramsMap.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        paramsMap.put("channel",channel);
        paramsMap.put("imei",com.to.base.common.DeviceInfoUtils.getDeviceId2(context));
        paramsMap.put("mac",com.to.base.common.DeviceInfoUtils.getMacAddress(context));
        paramsMap.put("oaid",oaid);
        paramsMap.put("sdkVersionCode", 530);

        postRequest(baseUrl, "checkUserRiskStatus", paramsMap, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                try {
                    JSONObject obj=new JSONObject(data);
                    // optInt returns 0 when userStatus is absent, so a response without that field
                    // overwrites an earlier status with 0.
                    int userStatus=obj.optInt("userStatus");
                    SdkApi.userStatus=userStatus;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onItemSuccess(code,data);
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (callback != null) {
                    callback.onItemError(code,msg);
                }
            }
        });
    }

    /**
     * The prefix is appended to envPrefix, not to baseUrl, so the final URL is envPrefix + prefix
     * + api, without apiSuffix.
     */
    public static void postRequestWithPrefix(String prefix, String api,Map<String, Object> params, ItemCallback<String> callback) {
        postRequest(envPrefix+prefix,api,params,callback);
    }

    /**
     * configType and config are sent only inside encryptStr, which is built and encrypted the same
     * way as in handleCommonUserGold and left out if encryption throws.
     */
    public static void setCommonUserConfig(String configType,String config, ItemCallback<String> callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", getAppUserId());
        Context context = AppManager.getApplication();
        paramsMap.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        paramsMap.put("channel",SdkApi.channel);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appUserId",getAppUserId());
            jsonObject.put("configType",configType);
            jsonObject.put("config",config);
            jsonObject.put("timestamp",System.currentTimeMillis());
            String str = jsonObject.toString();
            paramsMap.put("encryptStr",RemoteConfigLoader.encrypt(str,"",""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("sdkVersionCode",530);
        postRequest(baseUrl, "setCommonUserConfig", paramsMap, callback);
    }

    /**
     * Must run before any request, because it fixes appId, channel and environment and derives the
     * hosts from them. For example, environment 2 takes the sandbox host and sandbox path, while
     * 3, 0 or any other unknown code takes testPrefix with the sandbox path.
     */
    public static void init(String appId, int environment, String channel) {
        SdkApi.appId = appId;
        SdkApi.channel=channel;
        SdkApi.environment = environment;
        switch (environment) {
            case ENV_RELEASE:
                envPrefix = releaseHost;
                envHost=releaseBasePath;
                break;
            case ENV_SANDBOX:
                envPrefix = sandboxHost;
                envHost=sandboxBasePath;
                break;
            default:
                envPrefix = testPrefix;
                envHost=sandboxBasePath;
                break;
        }
        // A base URL on this machine, when set, stands in for the hidden hosts.
        String localServer = SharedPrefs.getInstance("sp_name_debug").getString("sp_key_debug_server_url");
        // Only envPrefix is overridden, so envHost keeps the path chosen by the switch above.
        if (!TextUtils.isEmpty(localServer)) {
            envPrefix = localServer;
        }
        // Built after the override, so every endpoint under baseUrl follows the debug server as
        // well.
        baseUrl = envPrefix + apiSuffix;
        // Runs on every init call and replaces the default HTTPS socket factory each time.
        initSsl();
    }

    /**
     * Sends the appId parameter rather than SdkApi.appId. isNewUser becomes 1 or 0 in
     * isNewUserGold.
     */
    public static void doGoldAward(String appId, String sysUserId, boolean isNewUser, String awardValue, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("awardValue",awardValue);
        params.put("sysUserId",sysUserId);
        params.put("isNewUserGold",isNewUser?1:0);
        postRequest(baseUrl,"doGoldAward",params,callback);
    }

    /**
     * extraParams are merged last, so they can replace appId, isNewUserGold or the version fields.
     * The endpoint is v2/doGoldAward under baseUrl.
     */
    public static void doGoldAwardV2(String appId, String sysUserId, boolean isNewUser, Map<String, Object> extraParams, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("sysUserId",sysUserId);
        params.put("isNewUserGold",isNewUser?1:0);
        Context context = AppManager.getApplication();
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionCode",530);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        postRequest(baseUrl,"v2/doGoldAward",params,callback);
    }

    /**
     * Same fields as doGoldAward without isNewUserGold, posted to doGoldConsume.
     */
    public static void doGoldConsume(String appId, String sysUserId, String awardValue, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("awardValue",awardValue);
        params.put("sysUserId",sysUserId);
        postRequest(baseUrl,"doGoldConsume",params,callback);
    }

    /**
     * Builds the fullest device and app snapshot of the event calls, including the current traceId
     * and the network type. EventParams fields are merged last and override any of these keys.
     */
    public static void doDotAction(String sysUserId, EventParams information, ItemCallback<String> callback) {
        Context context = AppManager.getApplication();
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appReqType","android");
        params.put("mac",com.to.base.common.DeviceInfoUtils.getMacAddress(context));
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("cip",MachineUtils.getIpAddress(context));
        params.put("cliTimestamp",String.valueOf(System.currentTimeMillis()));
        params.put("deviceId",com.to.base.common.DeviceInfoUtils.getAndroidId(context));
        // The key is put even when traceId is empty, so it exists in the map. If the request is
        // queued, loadCommonUserInfo later rewrites traceId only in tasks whose params already
        // contain this key.
        params.put("traceId",AppInfoManager.traceId);
        params.put("appPackageName",context.getPackageName());
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("appVersionName",com.to.base.common.DeviceInfoUtils.getVersionName(context));
        params.put("channel",SdkApi.channel);
        params.put("oaid",SdkApi.oaid);
        params.put("imei",com.to.base.common.DeviceInfoUtils.getDeviceId2(context));
        params.put("sdkVersionCode",530);
        params.put("sdkVersionName","selftool_5.3.0_7449");
        params.put("sysUserId",sysUserId);
        params.put("internetType",com.to.base.common.NetworkInfo2.getNetworkType(context));

        if(information!=null){
            params.putAll(information.toMap());
        }
        postRequest(baseUrl,"doDotAction",params,callback);
    }

    /**
     * activityDraftId is sent as id and activityType as typeValue; appId comes from the parameter,
     * not from SdkApi.appId.
     */
    public static void doCheckInWithType(String appId, String sysUserId, String awardValue,String activityDraftId,int activityType,
                                         ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("awardValue",awardValue);
        params.put("sysUserId",sysUserId);
        params.put("id",activityDraftId);
        params.put("typeValue",activityType);
        postRequest(baseUrl,"doCheckIn",params,callback);
    }

    /**
     * The draw/ endpoints send SdkApi.appId and appUserId, plus the activity id in the methods
     * that take one.
     */
    public static void getCheckInConfig(int activityId, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("activityId",activityId);
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        postRequest(baseUrl,"draw/getCheckInConfig",params,callback);
    }

    /**
     * Sends both activityId and checkInId to draw/doCheckIn, a different endpoint from the
     * doCheckIn used by doCheckInWithType.
     */
    public static void doActivityCheckIn(int activityId, int checkInId, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("activityId",activityId);
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("checkInId",checkInId);
        postRequest(baseUrl,"draw/doCheckIn",params,callback);
    }

    public static void getDrawConfig(ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        postRequest(baseUrl,"draw/getConfig",params,callback);
    }

    public static void getDrawProgress(int activityId, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("activityId",activityId);
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        postRequest(baseUrl,"draw/getProgress",params,callback);
    }

    public static void addDrawChange(int activityId, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("activityId",activityId);
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        // changeType is always 1 from this method.
        params.put("changeType",1);
        postRequest(baseUrl,"draw/addChange",params,callback);
    }

    public static void getChangeCount(int activityId, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("activityId",activityId);
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        postRequest(baseUrl,"draw/getChangeCount",params,callback);
    }

    /**
     * useAdChance is sent as the boolean field adDraw.
     */
    public static void doDraw(int activityId, boolean useAdChance, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("activityId",activityId);
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("adDraw",useAdChance);
        postRequest(baseUrl,"draw/doDraw",params,callback);
    }

    /**
     * Unlike most draw calls, this one sends no appUserId, only activityId and appId.
     */
    public static void getPrizeMsgList(int activityId,ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("activityId",activityId);
        params.put("appId",appId);
        postRequest(baseUrl,"draw/getPrizeMsgList",params,onRequestCallback);
    }

    /**
     * Also sent without appUserId.
     */
    public static void getPrizeConfig(int activityId,ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("activityId",activityId);
        params.put("appId",appId);
        postRequest(baseUrl,"draw/getPrizeConfig",params,onRequestCallback);
    }

    /**
     * Sends the caller's appId, the social account fields and sex to doBindingUser. The result
     * does not update isBindingUser; only doCommonUserInfo sets that field.
     */
    public static void bindUser(String appId, String originGoldValue, String wechatHeadImgurl, String wechatNickname, String wechatOpenId, String wechatUnionId, int sex, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("originGoldValue",originGoldValue);
        params.put("wechatHeadImgurl",wechatHeadImgurl);
        params.put("wechatNickname",wechatNickname);
        params.put("wechatOpenId",wechatOpenId);
        params.put("wechatUnionId",wechatUnionId);
        params.put("sex",sex);
        postRequest(baseUrl,"doBindingUser",params,onRequestCallback);
    }

    /**
     * Goes through enqueueWithRetry instead of postRequest, so it is never held back waiting for a
     * traceId.
     */
    public static void getPayAppConfigInfo(ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        Context context = AppManager.getApplication();
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionCode",530);
        params.put("channel",SdkApi.channel);
        AppInfoManager.enqueueWithRetry(baseUrl,"getPayAppConfigInfo", params, onRequestCallback);
    }

    /**
     * typeValue is fixed at 2 here. getWithdrawWidgetsConfig and getWithdrawConfig use 1, and
     * listPayWithdrawConfigList uses 3.
     */
    public static void getRedPacketConfigList(String appId, String sysUserId, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("sysUserId",sysUserId);
        params.put("typeValue",2);
        params.put("appUserId",SdkApi.getAppUserId());
        postRequest(baseUrl,"getRedPacketConfigList",params,onRequestCallback);
    }

    public static void getWithdrawWidgetsConfig(String sysUserId, ItemCallback<String> onRequestCallback) {
        Context context = AppManager.getApplication();
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("channel",SdkApi.channel);
        params.put("sdkVersionCode",530);
        params.put("sysUserId",sysUserId);
        params.put("typeValue",1);
        postRequest(baseUrl,"getWithdrawWidgetsConfig",params,onRequestCallback);
    }

    /**
     * typeValue selects the list that is returned; getWithdrawConfig calls this method with 1.
     */
    public static void getWithdrawConfigList(String appId, String sysUserId, int typeValue, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("sysUserId",sysUserId);
        params.put("typeValue",typeValue);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("channel",SdkApi.channel);
        Context context = AppManager.getApplication();
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionCode",530);
        postRequest(baseUrl,"getWithdrawConfigList",params, onRequestCallback);
    }

    public static void getWithdrawList(String appId, String sysUserId, int current, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("sysUserId",sysUserId);
        params.put("current",current);
        params.put("appUserId",SdkApi.getAppUserId());
        postRequest(baseUrl,"getWithdrawList",params, onRequestCallback);
    }

    /**
     * abTest is added only when it is non-empty. The callback is a raw ItemCallback, so the type
     * of its data is not checked when compiling.
     */
    public static void getPayOldClientConfig(String abTest,ItemCallback onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("channel",SdkApi.channel);
        params.put("appUserId",getAppUserId());
        Context context = AppManager.getApplication();
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionCode",530);
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest",abTest);
        }
        postRequest(baseUrl,"getPayOldClientConfig",params,onRequestCallback);
    }

    public static void getWithdrawConfig(String appId, String sysUserId, ItemCallback<String> onRequestCallback) {
        getWithdrawConfigList(appId, sysUserId, 1, onRequestCallback);
    }

    /**
     * grade is sent only when it is 0 or more, so a caller passes a negative value such as -1 to
     * leave it out. The string fields are sent as given.
     */
    public static void doWithdrawApply(String appId, String gvalue, String id, String inValue, String sysUserId, String wid, int grade, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("gvalue",gvalue);
        params.put("id",id);
        params.put("inValue",inValue);
        params.put("sysUserId",sysUserId);
        params.put("wid",wid);
        Context context = AppManager.getApplication();
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionCode",530);
        if(grade>=0){
            params.put("grade",grade);
        }
        postRequest(baseUrl,"doWithdrawApply",params,onRequestCallback);
    }

    /**
     * Unlike doWithdrawApply, this method always sends grade, negative or not, together with
     * withdrawType.
     */
    public static void doWithdrawApplyByThere(String id, String income, String sysUserId, String wid,int grade,int withdrawType, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("id",id);
        params.put("income",income);
        params.put("sysUserId",sysUserId);
        params.put("wid",wid);
        params.put("grade",grade);
        params.put("withdrawType",withdrawType);
        postRequest(baseUrl,"doWithdrawApplyByThere",params,onRequestCallback);
    }

    /**
     * Sent through enqueueWithRetry, outside the traceId queue.
     */
    public static void getJsonParam( String appId, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        AppInfoManager.enqueueWithRetry(baseUrl,"getJsonParam",params,onRequestCallback);
    }

    /**
     * appUserId is sent twice, once as itself and once as deviceId. The call goes through
     * enqueueWithRetry, outside the traceId queue.
     */
    public static void getInitInfo(String appId, String sysUserId, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("deviceId",SdkApi.getAppUserId());
        params.put("sysUserId",sysUserId);
        AppInfoManager.enqueueWithRetry(baseUrl,"getInitInfo",params,onRequestCallback);
    }

    /**
     * Goes through requestOrQueue with async false, unlike the asynchronous postRequest path that
     * the other endpoints use.
     */
    public static void doRedPacketAward( String sysUserId, String amount, int configId,ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        // awardValue is included only when the parsed amount is above zero, so an amount of "0" or
        // "-5" leaves it out; configId is likewise sent only when it is positive.
        float amountValue = com.to.base.common.DeviceInfoUtils.parseFloatSafe(amount);
        if (amountValue > 0) {
            params.put("awardValue", amount);
        }
        if (configId > 0) {
            params.put("configId",configId);
        }
        params.put("sysUserId",sysUserId);

        requestOrQueue(baseUrl,"doRedPacketAward",false,params,onRequestCallback);
    }

    public static void getUserRedPacketInfo(ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        postRequest(baseUrl,"getUserRedPacketInfo",params,onRequestCallback);
    }

    public static void doRedPacketAwardByThere( String sysUserId, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("sysUserId",sysUserId);
        postRequest(baseUrl,"doRedPacketAwardByThere",params,onRequestCallback);
    }

    /**
     * When environment is ENV_TEST, the callback gets error -1 and no request is made; otherwise
     * only appUserId is posted.
     */
    public static void doUpdateCheckIn( ItemCallback<String> onRequestCallback) {
        if (isTestEnv()) {
            if (onRequestCallback != null) {
                onRequestCallback.onItemError(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        postRequest(baseUrl, "doUpdateCheckIn", params, onRequestCallback);
    }

    /**
     * The endpoint actually posted is getPayPlanScene, through enqueueWithRetry.
     */
    public static void getPayPlanConfig( ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("channel",SdkApi.channel);
        Context context = AppManager.getApplication();
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionCode",530);
        AppInfoManager.enqueueWithRetry(baseUrl,"getPayPlanScene",params,onRequestCallback);
    }

    public static void getSysUserInfo( ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        postRequest(baseUrl,"getSysUserInfo",params,onRequestCallback);
    }

    /**
     * Sends the same device fields as checkUserRiskStatus but no token, and the response does not
     * update userStatus.
     */
    public static void getUserRiskStatus( ItemCallback<String> callback) {
        Context context = AppManager.getApplication();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", getAppUserId());
        paramsMap.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        paramsMap.put("channel",SdkApi.channel);
        paramsMap.put("imei",com.to.base.common.DeviceInfoUtils.getDeviceId2(context));
        paramsMap.put("mac",com.to.base.common.DeviceInfoUtils.getMacAddress(context));
        paramsMap.put("oaid",oaid);
        paramsMap.put("sdkVersionCode", 530);

        postRequest(baseUrl , "getUserRiskStatus", paramsMap, callback);
    }

    /**
     * Works out a device key once per process by taking the first non-empty value in this order:
     * the stored value, the Android ID, oaid, the MAC address, then a random UUID. The result is
     * written back to SharedPrefs.
     */
    public static String getAppUserId() {
        if (TextUtils.isEmpty(appUserId)) {
            SharedPrefs sp = SharedPrefs.getInstance("sp_name_sdk");
            appUserId = sp.getString("sp_key_app_user_id");
            if(TextUtils.isEmpty(appUserId)){
                String androidId= com.to.base.common.DeviceInfoUtils.getAndroidId(AppManager.getApplication());
                // A null Android ID passes this check and sets appUserId to null; the isEmpty
                // check on the next step then replaces it.
                if(!"".equals(androidId)){
                    appUserId=androidId;
                }
            }
            if (TextUtils.isEmpty(appUserId)) {
                // oaid is null until setOaid runs, so an early call skips on to the MAC address.
                appUserId = oaid;
            }
            if (TextUtils.isEmpty(appUserId)) {
                appUserId = com.to.base.common.DeviceInfoUtils.getMacAddress(AppManager.getApplication());
            }
            if (TextUtils.isEmpty(appUserId)) {
                // The random UUID is the last resort. Once saved, it is reused on later launches,
                // because the stored value is read first.
                appUserId = UUID.randomUUID().toString();
            }
            // Runs whenever the cache was empty, even when the value came from SharedPrefs, in
            // which case it rewrites the same value.
            sp.putString("sp_key_app_user_id", appUserId);
        }
        return appUserId;
    }

    /**
     * Same ENV_TEST guard as doUpdateCheckIn: the callback gets -1 and no request is made.
     */
    public static void doDelBindUser( ItemCallback<String> callback) {
        if (isTestEnv()) {
            if (callback != null) {
                callback.onItemError(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", getAppUserId());

        postRequest(baseUrl, "doDelBindUser", paramsMap, callback);
    }

    public static void getExitAdConfig(ItemCallback<String> callback) {
        Context context = AppManager.getApplication();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", getAppUserId());
        paramsMap.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        paramsMap.put("channel", channel);
        paramsMap.put("sdkVersionCode", 530);
        postRequest(baseUrl, "getExitAdConfig", paramsMap, callback);
    }

    public static void getUserActiveValue(String sysUserId, ItemCallback<String> callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", SdkApi.getAppUserId());
        paramsMap.put("appVersion", String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(AppManager.getApplication())));
        paramsMap.put("channel", channel);
        paramsMap.put("sdkVersionCode", 530);
        paramsMap.put("sysUserId", sysUserId);
        postRequest(baseUrl, "getUserActiveValue", paramsMap, callback);
    }

    /**
     * configType is passed in the clear here, while setCommonUserConfig sends it only inside
     * encryptStr.
     */
    public static void getCommonUserConfig(String configType,ItemCallback<String> callback){
        Context context = AppManager.getApplication();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", SdkApi.getAppUserId());
        paramsMap.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        paramsMap.put("channel", channel);
        paramsMap.put("sdkVersionCode", 530);
        paramsMap.put("configType",configType);
        postRequest(baseUrl, "getCommonUserConfig", paramsMap, callback);
    }

    public static void getListPayCostConfig( ItemCallback<String> onRequestCallback) {
        Context context = AppManager.getApplication();
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("channel", channel);
        params.put("sdkVersionCode",530);
        postRequest(baseUrl,"getListPayCostConfig",params,onRequestCallback);
    }

    /**
     * Returns 0 until doCommonUserInfo succeeds with a userId.
     */
    public static long getUserId(){
        return userId;
    }

    /**
     * Only affects the appUserId fallback when it is called before the first getAppUserId; every
     * later request still sends the new oaid.
     */
    public static void setOaid(String oaid) {
        SdkApi.oaid = oaid;
    }

    public static void getCommonUserGold(ItemCallback<String>callback){
        Context context = AppManager.getApplication();
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("channel",SdkApi.channel);
        params.put("sdkVersionCode",530);
        postRequest(baseUrl,"getCommonUserGold",params,callback);
    }

    /**
     * num and numType travel only inside encryptStr, built like handleCommonUserGold, with num
     * stored as a double.
     */
    public static void handleCommonUserNum(String numType,double num,ItemCallback<String>callback){
        Context context = AppManager.getApplication();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", getAppUserId());
        paramsMap.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        paramsMap.put("channel",SdkApi.channel);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appUserId",getAppUserId());
            jsonObject.put("numType",numType);
            jsonObject.put("num",num);
            jsonObject.put("timestamp",System.currentTimeMillis());
            String str = jsonObject.toString();
            paramsMap.put("encryptStr",RemoteConfigLoader.encrypt(str,"",""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("sdkVersionCode",530);
        postRequest(baseUrl, "handleCommonUserNum", paramsMap, callback);
    }

    public static void doCostAward(String sysUserId, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("sysUserId",sysUserId);
        postRequest(baseUrl,"doCostAward",params,callback);
    }

    public static void getCommonUserNum(String numType,ItemCallback<String>callback){
        Context context = AppManager.getApplication();
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("channel",SdkApi.channel);
        params.put("sdkVersionCode",530);
        params.put("numType",numType);
        postRequest(baseUrl,"getCommonUserNum",params,callback);
    }

    public static void clearCommonUserGoldCoin(ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        postRequest(baseUrl,"clearCommonUserGoldCoin",params,callback);
    }

    /**
     * Delegates with a null abTest, so no abTest key is sent.
     */
    public static void getExternalAdConfig(ItemCallback<String> onRequestCallback) {
        fetchExternalAdConfig(null, onRequestCallback);
    }

    public static void getAdsRedpacketConfig( ItemCallback<String> onRequestCallback) {
        Context context = AppManager.getApplication();
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("channel",SdkApi.channel);
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionCode",530);
        postRequest(baseUrl,"getAdsRedpacketConfig",params,onRequestCallback);
    }

    public static void reportUserActiveValue(String sysUserId,int value,ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        Context context = AppManager.getApplication();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("channel",channel);
        params.put("sdkVersionCode",530);
        params.put("sysUserId",sysUserId);
        params.put("value",value);
        postRequest(baseUrl,"reportUserActiveValue",params,onRequestCallback);
    }

    /**
     * True only for ENV_TEST. Codes such as 0, which init also routes to testPrefix, still return
     * false.
     */
    public static boolean isTestEnv(){
        return environment == ENV_TEST;
    }

    /**
     * Synchronous call that skips the queue. Without a traceId it returns null at once instead of
     * waiting, and the request carries an empty params map.
     */
    public static ApiResponse getCosSign() {
        if (TextUtils.isEmpty(AppInfoManager.traceId)) {
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        return AppInfoManager.postSync(baseUrl, "getCosSign", params);
    }

    public static void reportLoginHistory(ItemCallback<String> onRequestCallback) {
        // sysUserId is an empty string when UserInfoManager has no user.
        String sysUserId = UserInfoManager.getInstance().getUser()!=null
                ? UserInfoManager.getInstance().getUser().getSysUserId() : "";
        // Location fields are read from LocationHelper once, at call time.
        Double latitude = LocationHelper.getInstance().getLatitude();
        Double longitude = LocationHelper.getInstance().getLongitude();
        String province = LocationHelper.getInstance().getAdminArea();
        String city = LocationHelper.getInstance().getLocality();
        String position = LocationHelper.getInstance().getAddressLine();

        Context context = AppManager.getApplication();
        Map<String,Object>params=new HashMap<>();
        params.put("androidID", DeviceInfoUtils.getAndroidId(context) );
        params.put("appId",appId);
        params.put("appUserId",getAppUserId());
        // installedList is always the fixed string no_need; this method collects no app list.
        params.put("installedList","no_need");
        params.put("isRoot", DeviceInfoUtils.isRooted()?"1":"0");//是否被ROOT
        params.put("sysUserId",sysUserId);
        // traceId is read at call time. When this runs from loadCommonUserInfo, the traceId has
        // just been set, so the request is sent without being queued.
        params.put("traceId",AppInfoManager.traceId);
        params.put("appPackageName",context.getPackageName());
        params.put("appReqType","android");
        params.put("appVersion",String.valueOf(DeviceInfoUtils.getVersionCode(context)));
        params.put("appVersionName",DeviceInfoUtils.getVersionName(context));
        params.put("channel",SdkApi.channel);
        params.put("city",city);
        params.put("highScreen",String.valueOf(ScreenUtils.screenHeight));
        params.put("imei", DeviceInfoUtils.getDeviceId2(context) );
        params.put("internetType", NetworkInfo2.getNetworkType(context));
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        params.put("phoneBrand",Build.BRAND);
        params.put("phoneModel",Build.MODEL);
        params.put("position",position);
        params.put("province",province);
        params.put("sdkVersionCode",530);
        params.put("sdkVersionName","selftool_5.3.0_7449");
        params.put("systemLang",DeviceInfoUtils.getLanguage());
        params.put("systemVersion",DeviceInfoUtils.getOsVersion());
        params.put("wideScreen",String.valueOf(ScreenUtils.screenWidth));
        String mac = DeviceInfoUtils.getMacAddress(context);
        params.put("mac",mac);
        // The same MAC value is sent as both mac and wifiMac.
        params.put("wifiMac",mac);
        String ip = MachineUtils.getIpAddress(context);
        // ip and wifiName are added only when non-empty, so the keys are missing rather than blank
        // when no value is available.
        if(!TextUtils.isEmpty(ip)){
            params.put("ip",ip);
        }

        String wifuName = DeviceInfoUtils.getWifiSsid(context);
        if(!TextUtils.isEmpty(wifuName)){
            params.put("wifiName",wifuName);
        }

        postRequest(baseUrl,"doCommonLoginHis",params,onRequestCallback);
    }

    public static void getAgreementConfig(ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("channel",SdkApi.channel);
        params.put("sdkVersionCode",530);

        postRequest(baseUrl,"getAgreementConfig",params,callback);
    }

    /**
     * feedbackType, device and feedbackContent are sent under the names feedBackType, phoneMsg and
     * questionStr.
     */
    public static void submitFeedback(String sysUserId, String feedbackType, String device, String feedbackContent, String image, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("sysUserId",sysUserId);

        params.put("feedBackType",feedbackType);
        params.put("phoneMsg",device);
        params.put("questionStr",feedbackContent);
        Context context = AppManager.getApplication();

        params.put("appVersion",String.valueOf(DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionName","selftool_5.3.0_7449");
        params.put("imgUrl",image);
        postRequest(baseUrl,"doFeedbackInfo",params,onRequestCallback);
    }

    /**
     * Sends a null params map through enqueueWithRetry, outside the traceId queue.
     */
    public static void getServerTime(ItemCallback onRequestCallback) {
        AppInfoManager.enqueueWithRetry(baseUrl,"getServerTime",null,onRequestCallback);
    }

    /**
     * Requests the common user info that supplies the traceId, then sends the queued requests. It
     * posts straight through AppInfoManager.enqueueRequest with async false, because going through
     * postRequest would queue this request behind the very traceId it is meant to fetch.
     */
    public static void loadCommonUserInfo(ItemCallback<String> callback) {

        // A second call made while a load is running returns without ever calling its own
        // callback.
        if (commonInfoLoading) {
            return;
        }
        commonInfoLoading = true;
        Map<String, Object> paramsMap = new HashMap<>();

        Context context = AppManager.getApplication();
        paramsMap.put("appId", appId);
        paramsMap.put("channel", channel);
        paramsMap.put("oaid", oaid);
        paramsMap.put("androidID", com.to.base.common.DeviceInfoUtils.getAndroidId(context));
        paramsMap.put("mac", com.to.base.common.DeviceInfoUtils.getMacAddress(context));
        paramsMap.put("appUserId", getAppUserId());
        paramsMap.put("appPackageName", context.getPackageName());
        paramsMap.put("imei", com.to.base.common.DeviceInfoUtils.getDeviceId2(context));
        paramsMap.put("systemVersion", DeviceInfoUtils.getOsVersion());
        paramsMap.put("phoneBrand", Build.BRAND);
        paramsMap.put("phoneModel", Build.MODEL);
        paramsMap.put("appVersion", String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        paramsMap.put("sdkVersionCode", 530);
        AppInfoManager.enqueueRequest(baseUrl, "doCommonUserInfo", false, paramsMap, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                commonInfoLoading = false;
                try {
                    JSONObject dataObj = new JSONObject(data);
                    // optString returns an empty string when traceId is missing; that keeps
                    // requestOrQueue queuing and skips the drain below.
                    AppInfoManager.traceId = dataObj.optString("traceId");
                    boolean isMatched = dataObj.optBoolean("isMatched");
                    String channel = dataObj.optString("channel");
                    String adPlatform = dataObj.optString("adPlatform");
                    String adChannel = dataObj.optString("adChannel");
                    String unionSite = dataObj.optString("unionSite");
                    userId = dataObj.optLong("userId");
                    int isBindingUserValue = dataObj.optInt("isBindingUser");
                    isBindingUser = isBindingUserValue;
                    int riskStatus = dataObj.optInt("userStatus");
                    userStatus = riskStatus;

                    // The channel and ad fields from the server go to ChannelManager. The local
                    // channel shadows the field, so SdkApi.channel keeps the value passed to init.
                    ChannelManager.updateConfig(isMatched, channel, adChannel, adPlatform, unionSite);

                    // Ad config is fetched after every successful parse, even when traceId came
                    // back empty.
                    AdConfigHelper.getInstance().fetchAdConfig(isMatched);

                    if(!TextUtils.isEmpty(AppInfoManager.traceId)){
                        // send the requests queued while no traceId was known
                        while (true) {
                            AppInfoManager.RequestTask task = pendingRequests.poll();
                            if (task == null) {
                                break;
                            }
                            Map<String, Object> params = task.getParams();
                            // Only tasks whose params already hold a traceId key get it rewritten;
                            // other tasks are sent unchanged.
                            if (params != null && params.containsKey("traceId")) {
                                params.put("traceId", AppInfoManager.traceId);
                            }
                            // Tasks are sent in the order they were queued, since poll takes from
                            // the head.
                            AppInfoManager.submit(task);
                        }
                        // Config listening and the login report start only after a non-empty
                        // traceId arrives, and reportLoginHistory then posts directly.
                        AppConfig.listenForConfigUpdates();
                        SdkApi.reportLoginHistory(null);
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged. The flag was already cleared, and the
                    // callback below still receives onItemSuccess with the raw data.
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onItemSuccess(code, data);
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                // Clearing the flag lets a later postRequest start a new load; the queued tasks
                // stay in pendingRequests until a load succeeds with a traceId.
                commonInfoLoading = false;
                if (callback != null) {
                    callback.onItemError(code, msg);
                }
            }
        });
    }

    /**
     * Only orderId is sent, with no appId or appUserId.
     */
    public static void getPayWithdrawDetails(String orderId,ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("orderId",orderId);
        postRequest(baseUrl,"getPayWithdrawDetails",params,onRequestCallback);
    }

    /**
     * typeValue is fixed at 3 for this list.
     */
    public static void listPayWithdrawConfigList(String appId, String sysUserId, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("sysUserId",sysUserId);
        params.put("typeValue",3);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("channel",SdkApi.channel);
        Context context = AppManager.getApplication();
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionCode",530);
        postRequest(baseUrl,"listPayWithdrawConfigList",params, onRequestCallback);
    }

    /**
     * An empty or null abTest sends no abTest key; the common app fields follow.
     */
    public static void fetchExternalAdConfig(String abTest, ItemCallback<String> onRequestCallback) {
        Map<String,Object>params=new HashMap<>();
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest",abTest);
        }
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        Context context = AppManager.getApplication();
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("channel",SdkApi.channel);
        params.put("sdkVersionCode",530);
        postRequest(baseUrl,"getExternalAdConfig",params,onRequestCallback);
    }

    public static void getCpaConfig(String amount,String sysUserId,String id, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("amount",amount);
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("id",id);
        params.put("sysUserId",sysUserId);
        params.put("channel",SdkApi.channel);
        Context context = AppManager.getApplication();
        params.put("appVersion",String.valueOf(com.to.base.common.DeviceInfoUtils.getVersionCode(context)));
        params.put("sdkVersionCode",530);
        postRequest(baseUrl,"getCpaConfig",params,callback);
    }

    /**
     * The caller's sysUserId is sent as cpAppUserId, together with phoneNum.
     */
    public static void bindUserAccount(String sysUserId, String phone, ItemCallback<String> callback) {
        Map<String,Object>params=new HashMap<>();
        params.put("appId",appId);
        params.put("appUserId",SdkApi.getAppUserId());
        params.put("cpAppUserId",sysUserId);
        params.put("phoneNum",phone);
        postRequest(baseUrl,"doUserAccountInfoBind",params,callback);
    }

    /**
     * appId and appUserId are put after toMap, so they replace any values for those keys that came
     * from params.
     */
    public static void reportAdvertiserInfo(AdReportParams params,ItemCallback<String> callback) {
        Map<String, Object> paramsMap = params.toMap();
        paramsMap.put("appId", appId);
        paramsMap.put("appUserId", SdkApi.getAppUserId());
        postRequest(baseUrl, "reportAdvertiserInfo", paramsMap, callback);
    }

    /**
     * Wraps the callbacks in a new ParallelRequest. The return type is raw ParallelRequest, so T
     * does not reach the caller.
     */
    public static <T> ParallelRequest ofArray( ResultCallback<T>... callbacks){
        return new ParallelRequest<>(callbacks);
    }
}
