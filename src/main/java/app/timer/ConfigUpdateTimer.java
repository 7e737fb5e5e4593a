/*
 * Refreshes remote configuration every eight hours through a lazily created singleton. Each start
 * call creates its own single-thread scheduler, whose task first runs one full interval after the
 * call, not immediately.
 */
package app.timer;

import com.to.base.common.Logger;

import app.config.RemoteConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 配置更新定时器
 */
public class ConfigUpdateTimer {
    private static final String TAG = "ConfigUpdateTimer";

    /**
     * 定时任务间隔 8小时 (28800秒)
     */
    private static final long INTERVAL_SECONDS = 28800;


    private ConfigUpdateTimer() {
    }

    public static ConfigUpdateTimer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class loads only on the first getInstance call, giving lazy creation that the
     * class loader keeps thread-safe without locking.
     */
    private static class Holder {
        static final ConfigUpdateTimer INSTANCE = new ConfigUpdateTimer();
    }


    public void start() {
        // 每8小时更新一次配置
        ScheduledExecutorService sleepThread = Executors.newSingleThreadScheduledExecutor();
        sleepThread.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "scheduleAtFixedRate", "run");
                // An exception escaping run would cancel all later runs, since scheduleAtFixedRate
                // stops a task that fails.
                RemoteConfig.requestConfig(null);
                RemoteConfig.fetchAppConfig();
            }
        }, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }
}
