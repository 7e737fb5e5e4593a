/*
 * Turns an AdConfig that describes one ad lifecycle event into a tracking dot and sends it to
 * several sinks. sendAdEvent is the only entry point. It drops request events when reporting is
 * off, counts the first show and click of each trace id for abnormal-user checks, and writes the
 * matched ad configuration id back onto the config. It then sends the dot through SdkApi, the
 * sensors tracker and an UmengEventBuilder event. AdConfig's generic getters hold ad fields:
 * getAppKey is the event id, getRegion the ad type, getUrl the aggregation platform and getImei
 * the ad source. When logging is on, logAdDebug validates these fields and prints a report.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.lib.sensors.SensorsTracker;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomStrings;
import com.to.base.network2.AdsInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.tosdk.AdConfig;
import app.manager.AppManager;
import app.sdk.runtime.AdConfigHelper;
import app.stats.umeng.UmengEventBuilder;
import app.ad.abnormal.AbnormalUserManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdDotReporter {

    private static final String TAG = "ToSdkDotHelper";
    /**
     * Tag passed to Logger for every validation report written by logAdDebug.
     */
    private static final String DOT_CHANNEL = "AdDot";

    //按追踪Id过滤重复的展示、点击记录
    private static Set<String> shownTraceIds = new HashSet<>();
    /**
     * Both sets are static and only ever added to, so each trace id counts at most once per
     * process for shows and once for clicks; a null trace id is stored and deduplicated like any
     * other value.
     */
    private static Set<String> clickedTraceIds = new HashSet<>();

    /**
     * True for events that come from a concrete ad source (load success, show, click and close, as
     * named in getAdActionName); logAdDebug uses it to require the source fields and to print the
     * waterfall rank.
     */
    private static boolean isSourceEvent(String eventId){
        if(eventId == null){
            return false;
        }
        switch (eventId){
            case "9000000039":
            case "9000000041":
            case "9000000042":
            case "9000000043":
                return true;
        }
        return false;
    }

    /**
     * True for ad request and request failed, the events for which logAdDebug requires a
     * platform-routed request to carry no source fields yet.
     */
    private static boolean isRequestOrLoadFailEvent(String eventId){
        if(eventId == null){
            return false;
        }
        switch (eventId){
            case "9000000038":
            case "9000000040":
                return true;
        }
        return false;
    }

    /**
     * Maps the ad type code from getRegion to a readable label for the debug log; null and codes
     * outside 10 to 15 give an empty string, which logAdDebug reports as an unmatched type.
     */
    private static String getAdTypeName(String adType){
        if(adType == null){
            return "";
        }
        switch (adType) {
            case "10":
                return "闪屏";
            case "11":
                return "原生信息流";
            case "12":
                return "Banner";
            case "13":
                return "插屏";
            case "14":
                return "激励视频";
            case "15":
                return "Draw视频";
            default:
                return "";
        }
    }

    /**
     * Scans the configured entries of the event's scene and returns the id of the first entry
     * whose new-user or old-user ads id equals the event's ad id; null means no scene, no list or
     * no match. Example: with url "2" and version "x1", an entry with platform "1" and
     * newUserAdsId "x1" returns that entry's id.
     */
    private static String resolveConfigName(AdConfig config){
        if(config == null){
            return null;
        }

        String configName = null;

        // The cache path field carries the ad scene id used as the lookup key.
        String adSceneId = config.getCachePath();

        if(!TextUtils.isEmpty(adSceneId)) {
            List<AdsInfo> adConfigs = AdConfigHelper.getInstance().getAdConfigList(adSceneId);
            if (adConfigs != null) {
                for (AdsInfo adConfig : adConfigs) {
                    if (adConfig == null) {
                        continue;
                    }

                    String name = adConfig.getId();

                    String type = adConfig.getAdsPlatform();
                    String newUserAdsId = adConfig.getNewUserAdsId();
                    String oldUserAdsId = adConfig.getOldUserAdsId();

                    String adId;

                    // Platform-type entries match only events routed with url "2", and they
                    // compare the platform ad id held in getVersion.
                    if ("1".equals(type)) {
                        if (!"2".equals(config.getUrl())) {
                            continue;
                        }

                        adId = config.getVersion();
                        if (TextUtils.isEmpty(adId)){
                            continue;
                        }

                        if (adId.equals(newUserAdsId) || adId.equals(oldUserAdsId)) {
                            configName = name;
                            break;
                        }
                    } else {
                        // Other entries match only events with no platform value, and they compare
                        // the source ad id held in getChannel.
                        if (!TextUtils.isEmpty(config.getUrl())) {
                            continue;
                        }

                        adId = config.getChannel();
                        if (TextUtils.isEmpty(adId)){
                            continue;
                        }

                        if (adId.equals(newUserAdsId) || adId.equals(oldUserAdsId)) {
                            configName = name;
                            break;
                        }
                    }
                }
            }
        }

        return configName;
    }

    /**
     * Forwards a subset of event ids to UmengEventBuilder; close, download finished and any
     * unlisted id map to null and send nothing.
     */
    private static void reportAdEvent(AdConfig config){
        String umengEventId;
        switch (config.getAppKey()){
            case "9000000038":
                umengEventId = "AD_REQUEST";
                break;
            case "9000000039":
                umengEventId = "AD_LOAD_SUCCEED";
                break;
            case "9000000040":
                umengEventId = "AD_LOAD_FAILED";
                break;
            case "9000000041":
                umengEventId = "AD_SHOW";
                break;
            case "9000000042":
                umengEventId = "AD_CLICK";
                break;
            case "9000000044":
                umengEventId = "AD_DOWNLOAD_START";
                break;
            case "9000000046":
                umengEventId = "AD_INSTALL_FINISH";
                break;
            case "9000000075":
                umengEventId = "AD_NO_MATCH_CONFIG";
                break;
            default:
                umengEventId = null;
        }

        if(!TextUtils.isEmpty(umengEventId)){
            UmengEventBuilder.of(umengEventId)
                    .addParam("adType", config.getRegion())
                    .addParam("adSceneId", config.getCachePath())
                    .addParam("adUseScene", config.getHost())
                    .addParam("adPlatform", config.getUrl())
                    .addParam("adPlatformAdId", config.getVersion())
                    .addParam("adSource", config.getImei())
                    .addParam("adSourceAdId", config.getChannel())
                    .addParam("adPlatformErrorCode", config.getToken())
                    .addParam("adSourceErrorCode", config.getProxyUrl())
                    .report();
        }
    }

    /**
     * Nothing is cached: each call asks RandomStrings for a new 16-character value, so a caller
     * that needs a stable key must keep the first result.
     */
    public static String getSdkKey() {
        return RandomStrings.randomString(16);
    }

    /**
     * A null config is dropped with no log. Order matters here: the config id is written into
     * extra before the params are built, so the dot, the debug log and the sensors tracker all see
     * it.
     */
    public static void sendAdEvent(AdConfig config) {
        if(config == null){
            return;
        }

        // Request and request-failed events are skipped entirely, with no log, when MachineUtils
        // reports that reporting is disabled; every other event always goes on.
        if("9000000038".equals(config.getAppKey()) || "9000000040".equals(config.getAppKey())){
            if(!MachineUtils.isReportEnabled(AppManager.getApplication())){
                return;
            }
        }

        // The app id field carries the ad trace id used for deduplication.
        String traceId = config.getAppId();

        // Only the first show of a trace id counts toward the abnormal-user check; repeated shows
        // still send their dot.
        if("9000000041".equals(config.getAppKey()) && !shownTraceIds.contains(traceId)) {
            shownTraceIds.add(traceId);
            AbnormalUserManager.getInstance().recordShow();
        }

        // Clicks use a separate set, so one trace id can count once as shown and once as clicked.
        if("9000000042".equals(config.getAppKey()) && !clickedTraceIds.contains(traceId)){
            clickedTraceIds.add(traceId);

            AbnormalUserManager.getInstance().recordClick();
        }

        // Overwrites any extra already set on the config, with null when no entry matches.
        String configName = resolveConfigName(config);
        config.setExtra(configName);

        // Each config field goes into a fixed custom slot; slot 13 carries the config id resolved
        // above, and slot 14 carries the log path, which the debug log does not print.
        final EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId(config.getAppKey())
                .customParam1(config.getImei())
                .customParam2(config.getRegion())
                .customParam3(config.getName())
                .customParam4(config.getHost())
                .customParam6(config.getUrl())
                .customParam7(config.getVersion())
                .customParam8(config.getChannel())
                .customParam11(config.getAppId())
                .customParam12(config.getCachePath())
                .customParam13(config.getExtra())
                .customParam14(config.getLogPath())
                .customParam15(config.getToken())
                .customParam16(config.getProxyUrl())
                .customParam17(config.getNetworkTimeout())
                .customParam18(config.getTimeout())
                .customParam19(config.getSdkType())
                .customParam20(config.getSecret())
                .customParam21(config.getUserAgent())
                .build();

        // Logged before sending, so the local validation report appears whatever the upload
        // result.
        logAdDebug(false, config);

        SdkApi.doDotAction("", eventParams, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String resp) {
                // no-op
            }

            @Override
            public void onItemError(int code, String msg) {
                // A failed upload logs the same report again with sdkError set, which forces error
                // level and adds the server-failure reason.
                logAdDebug(true, config);
            }
        });

        // Sensors and Umeng reporting do not depend on the upload callback, so they run whether or
        // not the dot reaches the server.
        SensorsTracker.getInstance().trackAdEvent(config);
        reportAdEvent(config);
    }

    /**
     * Maps the ad source code from getImei to a name for the log; null or unlisted codes give an
     * empty string, which logAdDebug flags as an unknown source.
     */
    private static String getAdSourceName(String adSource){
        if(adSource == null){
            return "";
        }
        switch (adSource){
            case "1":
                return "FACEBOOK";
            case "8":
                return "GDT";
            case "7":
                return "MOPUB";
            case "2":
                return "ADMOB";
            case "6":
                return "MINTEGRAL";
            case "5":
                return "APPLOVIN";
            case "3":
                return "INMOBI";
            case "13":
                return "VUNGLE";
            case "17":
                return "ONEWAY";
            case "4":
                return "FLURRY";
            case "14":
                return "ADCOLONY";
            case "9":
                return "CHARTBOOST";
            case "28":
                return "KS";
            case "15":
                return "TT";
            case "29":
                return "SIGMOB";
            case "35":
                return "TOPON_PUSH";
            case "19":
                return "JSY";
            case "16":
                return "UNIPLAY";
            case "12":
                return "UNITYADS";
            case "21":
                return "APPNEXT";
            case "25":
                return "STARTAPP";
            case "24":
                return "MAIO";
            case "23":
                return "NEND";
            case "22":
                return "BAIDU";
            case "11":
                return "IRONSOURCE";
            case "10":
                return "TAPJOY";
            case "26":
                return "SUPERAWESOME";
            case "36":
                return "OGURY";
        }
        return "";
    }

    /**
     * Only codes 2 and 5 are known platforms; any other non-empty platform code fails validation
     * as unmatched.
     */
    private static String getAdPlatformName(String adSource){
        if(adSource == null){
            return "";
        }
        switch (adSource){
            case "2":
                return "TOPON";
            case "5":
                return "GALNONIX";
        }
        return "";
    }

    /**
     * Returns at once unless Logger is enabled. Fills two buffers: log holds the fields that are
     * present, and fail gets one line per broken rule. pass starts true and any rule can clear it.
     * Example: a show event with platform "2", a platform ad id, source "8" and a source ad id
     * passes; the same event with an empty source clears pass and adds the empty-source reason.
     */
    private static void logAdDebug(boolean sdkError, AdConfig config){
        if(!Logger.isEnabled()){
            return;
        }

        boolean pass = true;
        StringBuilder log = new StringBuilder();

        StringBuilder fail = new StringBuilder();

        log.append("\n-------------------------------------------------------------------------------------\n");
        String adTypeName = getAdTypeName(config.getRegion());

        // An empty type and an unknown type give different reasons; the type line is printed only
        // when the code is non-empty.
        if(TextUtils.isEmpty(config.getRegion())){ //广告类型
            pass = false;
            fail.append("\n");
            fail.append("adType不能为空");
        } else {
            if(TextUtils.isEmpty(adTypeName)) {
                pass = false;
                fail.append("\n");
                fail.append("无法匹配adType");
            }
        }

        if(!TextUtils.isEmpty(config.getRegion())) { //广告类型
            log.append("adType(广告类型#b2)：");
            log.append(config.getRegion());
            log.append("(");
            log.append(adTypeName);
            log.append(")");
        }

        // The trace id line is always printed, showing null when the id is missing.
        if(TextUtils.isEmpty(config.getAppId())){ //广告追踪Id
            pass = false;
            fail.append("\n");
            fail.append("广告追踪Id不能为空");
        }

        log.append("\n");
        log.append("adTraceId(广告追踪Id#b11)：");
        log.append(config.getAppId());

        if(!TextUtils.isEmpty(config.getCachePath())) { //广告场景Id
            log.append("\n");
            log.append("adSceneId(广告场景Id#b12)：");
            log.append(config.getCachePath());
        }

        if(!TextUtils.isEmpty(config.getHost())) { //广告使用场景
            log.append("\n");
            log.append("adScene(广告使用场景#b4)：");
            log.append(config.getHost());
        }

        String adActionName = getAdActionName(config.getAppKey());

        // Same pattern for the event id: missing and unknown ids give different reasons, but the
        // action line always prints.
        if(TextUtils.isEmpty(config.getAppKey())){ //广告行为
            pass = false;
            fail.append("\n");
            fail.append("adAction不能为空");
        } else if(TextUtils.isEmpty(adActionName)){
            pass = false;
            fail.append("\n");
            fail.append("无法匹配adAction");
        }

        log.append("\n");
        log.append("adAction(广告行为#eventId)：");
        log.append(config.getAppKey());
        log.append("(");
        log.append(adActionName);
        log.append(")");

        boolean isPlatform;

        // Any non-empty platform code marks the event as routed through an aggregation platform,
        // which turns on the platform checks below.
        if(!TextUtils.isEmpty(config.getUrl())) {
            isPlatform = true;
        } else {
            isPlatform = false;
        }

        if(isPlatform) { //广告平台
            String adPlatform = getAdPlatformName(config.getUrl());
            if(TextUtils.isEmpty(adPlatform)){
                pass = false;
                fail.append("\n");
                fail.append("无法匹配adPlatform");
            }

            log.append("\n");
            log.append("adPlatform(聚合平台#b6)：");
            log.append(config.getUrl());
            log.append("(");
            log.append(adPlatform);
            log.append(")");

            if(TextUtils.isEmpty(config.getVersion())){ //广告平台广告位ID
                pass = false;
                fail.append("\n");
                fail.append("adPlatformAdId不能为空");
            }

            log.append("\n");
            log.append("adPlatformAdId(聚合平台广告位Id#b7)：");
            log.append(config.getVersion());
        }

        // A platform-routed request or request failure must not carry a source or source ad id
        // yet.
        if(isPlatform && isRequestOrLoadFailEvent(config.getAppKey())) { //广告源、广告源广告Id
            if(!TextUtils.isEmpty(config.getImei())){
                pass = false;
                fail.append("\n");
                fail.append("通过聚合广告平台请求广告时无法获取广告源，adSource应为空");
            }
            if(!TextUtils.isEmpty(config.getChannel())){
                pass = false;
                fail.append("\n");
                fail.append("通过聚合广告平台请求广告时无法获取广告源广告Id，adSourceAdId应为空");
            }
        }

        // Source fields are required when there is no platform, or for source events even through
        // a platform; the source ad id rule checks isChannelSet rather than the string that
        // getChannel prints.
        if(!isPlatform || isSourceEvent(config.getAppKey())) {
            String adSource = getAdSourceName(config.getImei());
            if(TextUtils.isEmpty(config.getImei())){
                pass = false;
                fail.append("\n");
                fail.append("adSource不能为空");
            } else if(TextUtils.isEmpty(adSource)){
                pass = false;
                fail.append("\n");
                fail.append("adSource为未知广告源");
            }

            log.append("\n");
            log.append("adSource(广告源#b1)：");
            log.append(config.getImei());
            log.append("(");
            log.append(getAdSourceName(config.getImei()));
            log.append(")");

            if(!config.isChannelSet()){
                pass = false;
                fail.append("\n");
                fail.append("adSourceAdId未设置");
            }

            log.append("\n");
            log.append("adSourceAdId(广告源广告Id#b8)：");
            log.append(config.getChannel());
        }

        if(config.getNetworkTimeout() > 0) { //广告加载耗时
            log.append("\n");
            log.append("adLoadingTime(广告加载耗时#b17)：");
            log.append(config.getNetworkTimeout());
            log.append("(毫秒)");
        }

        // The waterfall rank from getSdkType is shown only for source events reached through a
        // platform.
        if(isPlatform && isSourceEvent(config.getAppKey())) { //广告瀑布流排序
            log.append("\n");
            log.append("adEcpmLevel(广告瀑布流排序#b18)：");
            log.append(config.getSdkType());
        }

        // ECPM is printed for any non-zero value, negatives included, while load time above needs
        // a positive value.
        if(config.getTimeout() != 0) { //广告ECPM
            log.append("\n");
            log.append("adEcpm(广告ECPM#b19)：");
            log.append(config.getTimeout());
        }

        if(!TextUtils.isEmpty(config.getSecret())) { //广告应用包名
            log.append("\n");
            log.append("adFileName(广告应用包名#b20)：");
            log.append(config.getSecret());
        }

        if(!TextUtils.isEmpty(config.getUserAgent())) { //广告应用名
            log.append("\n");
            log.append("adAppName(广告应用名#b21)：");
            log.append(config.getUserAgent());
        }

        if(!TextUtils.isEmpty(config.getName())) { //广告内容类型
            log.append("\n");
            log.append("adContentType(广告内容类型#b3)：");
            log.append(config.getName());
        }

        if(!TextUtils.isEmpty(config.getToken())) { //广告错误码(聚合平台)
            log.append("\n");
            log.append("adPlatformErrorCode(聚合平台错误码#b15)：");
            log.append(config.getToken());
        }

        if(!TextUtils.isEmpty(config.getProxyUrl())) { //广告错误码(广告源)
            log.append("\n");
            log.append("adSourceErrorCode(广告源错误码#b16)：");
            log.append(config.getProxyUrl());
        }

        if(!TextUtils.isEmpty(config.getExtra())) { //广告配置id
            log.append("\n");
            log.append("adConfigId(广告配置id#b13)：");
            log.append(config.getExtra());
        }

        // The config-error event always passes local validation and overrides every failure above;
        // its collected reasons are printed only if the upload fails.
        if("9000000075".equals(config.getAppKey())){
            pass = true;
        }

        log.append("\n");
        log.append("参数本地校验：");
        log.append(pass ? "通过" : "不通过");
        // The server-failure reason is added without a leading newline, so it follows the last
        // reason directly, or the header when there is no other reason.
        if (sdkError) {
            fail.append("服务器接收失败");
        }

        if(!pass || sdkError) {
            log.append("\n");
            log.append("失败原因如下：");
            log.append(fail);
        }
        log.append("\n");
        log.append("-------------------------------------------------------------------------------------\n");
        // Clean reports go to info level and all others to error level, both under DOT_CHANNEL.
        if(pass && !sdkError){
            Logger.i(DOT_CHANNEL, log);
        } else {
            Logger.e(DOT_CHANNEL, log);
        }
    }

    /**
     * Maps event ids to readable action names for the log; null or unlisted ids give an empty
     * string, which logAdDebug reports as an unmatched action.
     */
    private static String getAdActionName(String adAction){
        if(adAction == null){
            return "";
        }
        switch (adAction){
            case "9000000038":
                return "广告请求";
            case "9000000039":
                return "广告请求成功";
            case "9000000040":
                return "广告请求失败";
            case "9000000041":
                return "广告展示";
            case "9000000042":
                return "广告点击";
            case "9000000043":
                return "广告关闭";
            case "9000000044":
                return "广告下载开始";
            case "9000000045":
                return "广告下载完成";
            case "9000000046":
                return "广告安装完成";
            case "9000000075":
                return "广告配置错误";
        }

        return "";
    }
}
