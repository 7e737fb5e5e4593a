package com.lanlevio.cleaner.function.daemon;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.char_.static__2;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;

import java.util.concurrent.TimeUnit;

/**
 * LiveWorker
 */
public class LiveWorker extends Worker {

    /**
     * Unique work name. With REPLACE, enqueuing under this name keeps at most one LiveWorker
     * request pending, and each reschedule restarts the 15 minute delay.
     */
    private static final String workerTag = "live_worker_tag";

    public LiveWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Enqueues one run 15 minutes from now. Any exception is swallowed, so a failed enqueue leaves
     * no follow-up run and the caller is not told.
     */
    public static void scheduleWorker(Context context) {
        LogUtils.debug("keep_live", "定时10分钟启动Worker");
        try {
            OneTimeWorkRequest oneTimeWroker =
                    new OneTimeWorkRequest.Builder(LiveWorker.class)
                            .setInitialDelay(15, TimeUnit.MINUTES)
                            .build();
            WorkManager
                    .getInstance(context)
                    .enqueueUniqueWork(workerTag,
                            ExistingWorkPolicy.REPLACE,
                                oneTimeWroker);
        } catch (Exception ignored) {
        }
    }

    private boolean isLocalServiceAlive() {
        return AppUtils.isServiceRunning(getApplicationContext(), LocalService.class.getName());
    }

    /**
     * The successor run is enqueued before the status report and the eight-minute check loop.
     */
    @NonNull
    @Override
    public Result doWork() {
        LogUtils.debug("keep_live", "LiveWorker 拉起");
        startKeepLive();
        scheduleWorker(getApplicationContext());

        boolean isWallpaperServiceAlive = static__2.strictfp__4(getApplicationContext(), LiveWallPaper.class.getName());
        UmengEventBuilder.of("pull_live").setDeviceInfo()
                .addParam("isWallPaperServiceAlive", String.valueOf(isWallpaperServiceAlive))
                .addParam("isLocalServiceAlive", String.valueOf(isLocalServiceAlive()))
                .addParam("from", "liveWorker")
                .report();

        // check the local service once a minute for eight minutes and restart it when it is gone
        for (int i = 1; i <= 8; i++) {
            try {
                // An interrupted sleep is only logged, and the loop moves on to the next check
                // early.
                Thread.sleep(1000 * 60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogUtils.debug("keep_live", "worker间隔一分钟判断进程存活", i + 1, isLocalServiceAlive());
            if(!isLocalServiceAlive()) {
                LogUtils.debug("keep_live", "重新拉起守护进程");
                startKeepLive();
            }
        }
        // Always reports success, even if every restart attempt in the loop found the service
        // still down.
        return Result.success();
    }

    public void startKeepLive() {
        KeepLive.static__6(getApplicationContext());
    }
}
