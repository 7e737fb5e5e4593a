/*
 * Runs periodic background work on one named scheduled thread. Once started, it runs itself hourly
 * to report analytics events and keep the process alive, and it runs a battery level check every
 * five minutes.
 */
package com.lanlevio.cleaner.core;

import com.lanlevio.cleaner.function.battery.BatteryMonitor;
import com.lib.sensors.SensorsTracker;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartbeatTask implements Runnable {
    private ScheduledExecutorService heartbeatExecutor;

    public static HeartbeatTask getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final HeartbeatTask INSTANCE = new HeartbeatTask();
    }

    private HeartbeatTask() {
    }

    @Override
    public void run() {
        com.lanlevio.cleaner.function.statistic.UmengEventBuilder.of("active_background_process").report();
        reportStatus();
        SensorsTracker.getInstance().trackEvent("protectProcess", null);
        com.lanlevio.cleaner.service.KeepAliveHelper.keepAlive();
    }

    private void reportStatus() {
    }

    /**
     * Synchronized together with the null check, so repeated calls create the scheduler only once;
     * later calls return without scheduling again.
     */
    public synchronized void start() {
        if (heartbeatExecutor != null) {
            return;
        }
        heartbeatExecutor = new ScheduledThreadPoolExecutor(1,
                new com.galnonix.ThreadFactoryConfigurer().setNameFormat("heart_beat-pool-%d").build()
        );
        // Both tasks first run immediately, and because the pool has one thread, a slow task
        // delays the other rather than running alongside it.
        heartbeatExecutor.scheduleAtFixedRate(this, 0, 1, TimeUnit.HOURS);
        heartbeatExecutor.scheduleAtFixedRate(processCheckTask, 0, 5, TimeUnit.MINUTES);
    }

    /**
     * Scheduled every 5 minutes by start().
     */
    Runnable processCheckTask = new Runnable() {
        @Override
        public void run() {
            BatteryMonitor.getInstance().checkLevel();
        }
    };
}
