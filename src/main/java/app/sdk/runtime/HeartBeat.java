/*
 * Reports a heartbeat event while the app is in the foreground. A single-thread executor ticks
 * once a second, and a tick counts only while the AppManager callbacks say an activity is visible.
 * Every intervalSeconds counted ticks, a cached event is sent through SdkApi.
 */
package app.sdk.runtime;

import android.app.Activity;

import app.manager.AppManager;
import com.galnonix.ThreadFactoryConfigurer;
import com.to.base.common.Logger;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于记录心跳日志
 */
public class HeartBeat implements AppManager.AppStateListener, Runnable {
    private static final int DEFAULT_INTERVAL_SECONDS = 30;

    private boolean inForeground;
    private long beatCount;
    private int intervalSeconds = DEFAULT_INTERVAL_SECONDS;
    private EventParams heartBeatRequest;

    public static HeartBeat getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final HeartBeat instance = new HeartBeat();
    }

    private ScheduledExecutorService executor;

    /**
     * Registers with AppManager once, when the singleton is created on the first getInstance.
     */
    private HeartBeat() {
        inForeground = AppManager.getInstance().isAppForeground();
        AppManager.getInstance().addListener(this);
    }

    /**
     * Only the first call takes effect, so later calls keep the first interval; zero or negative
     * uses 30.
     */
    public synchronized void start(int interval) {
        if (executor != null) {
            Logger.d("ToSdk", "ExecutorService already started!");
            return;
        }
        this.intervalSeconds = (interval > 0 ? interval : DEFAULT_INTERVAL_SECONDS);
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactoryConfigurer().setNameFormat("heart_beat-pool-%d").build());
        executor.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
        Logger.d("ToSdk", "start heart beat, interval = " + interval);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        inForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stopping one activity need not mean the app left the foreground, so the state is read
        // again.
        inForeground = AppManager.getInstance().isAppForeground();
    }

    @Override
    public void run() {
        if (!inForeground) {
            return;
        }
        beatCount ++;

        // With interval 30, beats go out at counted ticks 30, 60 and 90; background seconds are
        // not counted.
        if (beatCount % intervalSeconds == 0) {
            sendBeat();
            Logger.d("ToSdk", "upload heart beat, seconds = " + beatCount);
        }
    }

    private void sendBeat() {
        // Built once; its interval parameter stays valid because start fixes intervalSeconds.
        if (heartBeatRequest == null) {
            heartBeatRequest = new EventParams.EventParamsBuilder()
                    .setEventId("1000000037")
                    .customParam1(String.valueOf(intervalSeconds))
                    .build();
        }
        SdkApi.doDotAction("", heartBeatRequest, null);
    }
}
