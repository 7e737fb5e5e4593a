/*
 * Periodically reports how many minutes have passed since the SDK's first recorded init, for at
 * most two hours after it. start runs only in the main process, ignores negative intervals, treats
 * zero as the three-minute default, and replaces any running scheduler with a single-thread one
 * that fires immediately and then every interval. Each tick recomputes the elapsed time, shuts the
 * scheduler down once two hours are exceeded, and otherwise sends the whole minutes both to the
 * SDK event endpoint and to the Sensors tracker.
 */
package com.to.tosdk.helper;

import app.manager.AppManager;
import app.sdk.runtime.InitState;
import com.lib.sensors.SensorsTracker;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进程存活时长上报
 */
public class ProcessAliveUploader {

    private static final String TAG = "ProcessAliveUploader";

    /**
     * Two hours in milliseconds: 2*60*60*1000 = 7,200,000, which fits in an int.
     */
    private static final int MAX_DURATION_MS = 2 * 60 * 60 * 1000;

    // 默认每三分钟上报一次，
    private static final int DEFAULT_INTERVAL_MINUTES = 3;

    /**
     * 计时器
     */
    private ScheduledExecutorService scheduler;

    /**
     * Does nothing when no scheduler exists or it is already shut down; shutdown cancels the
     * periodic task, and clearing the field lets start create a fresh scheduler.
     */
    private void stopScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            Logger.d(TAG, "shutdown");
            scheduler.shutdown();
            scheduler = null;
        }
    }


    private ProcessAliveUploader() {

    }

    public static ProcessAliveUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes sure it is built only once.
     */
    private static class InstanceHolder {
        private static final ProcessAliveUploader INSTANCE = new ProcessAliveUploader();
    }


    public void start(int intervalMinutes) {
        if (!MachineUtils.isMainProcess(AppManager.getApplication())){
            return;
        }
        Logger.d(TAG, "checkToStart", intervalMinutes);
        if (intervalMinutes < 0) {
            return;
        }
        // Checked before scheduling as well, so a call made too late does nothing; e.g. a first
        // init 7,300,000 ms ago exceeds 7,200,000 and returns.
        if (System.currentTimeMillis() - InitState.getFirstInitTime() >
                MAX_DURATION_MS) {
            Logger.d(TAG, "\u8d85\u8fc7\u6307\u5b9a\u65f6\u95f4\u4e0d\u4e0a\u62a5");
            return;
        }
        if (intervalMinutes == 0) {
            //没配置 取默认
            intervalMinutes = DEFAULT_INTERVAL_MINUTES;
        }
        // Stopping first means repeated start calls never leave two schedulers ticking.
        stopScheduler();
        scheduler = Executors.newScheduledThreadPool(1);
        //执行周期定时任务，参数分别为任务、初始延迟时间、重复间隔、时间单位
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Elapsed time is recomputed from the stored first-init time on each tick rather
                // than counted from ticks, so it stays correct after start is called again.
                long startTime = InitState.getFirstInitTime();
                //计算从开始到现在的时间差
                long elapsedTime =
                        System.currentTimeMillis() - startTime;
                if (elapsedTime > MAX_DURATION_MS) {
                    //超过两个小时不上报和停止
                    stopScheduler();
                    return;
                }
                //转换为分钟
                long elapsedMinutes = elapsedTime / 60000;
                upload(elapsedMinutes);
            }
        }, 0, intervalMinutes, TimeUnit.MINUTES);
        Logger.d(TAG, "scheduleAtFixedRate", intervalMinutes);
    }

    private void upload(long elapsedMinutes) {
        Logger.d(TAG, "upload", elapsedMinutes);
        // Sends the minutes as the custom parameter of a fixed event id through SdkApi; the same
        // value then goes to the Sensors tracker.
        SdkApi.doDotAction("",
                new EventParams.EventParamsBuilder()
                        .setEventId("9000000096")
                        .customParam1(String.valueOf(elapsedMinutes))
                        .build(), null);

        //神策上报
        JSONObject jsonObject = new JSONObject();
        // A put failure is only printed, and the Sensors event is tracked either way.
        try {
            jsonObject.put("process_time", elapsedMinutes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("AppInstallProcess", jsonObject);
    }


}
