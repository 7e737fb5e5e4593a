/*
 * Posts, delays and cancels Runnables on two queues: the main thread's Looper and one background
 * HandlerThread started when the class loads. Background tasks run one at a time, in the order
 * they are posted. The cancel methods remove, by identity, only Runnables that have not started
 * yet.
 */
package com.lib.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class TaskUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static HandlerThread workerThread = new HandlerThread("TaskUtil");
    private static Handler workerHandler;

    static {
        workerThread.start();
        // getLooper waits until the started thread has prepared its Looper, which is why start
        // must run first.
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void cancelBackground(Runnable r) {
        workerHandler.removeCallbacks(r);
    }

    public static void runOnMain(Runnable r) {
        mainHandler.post(r);
    }

    public static void runInBackground(Runnable r) {
        workerHandler.post(r);
    }

    public static void cancelOnMain(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    public static void runOnMainDelayed(Runnable r, long delay) {
        mainHandler.postDelayed(r, delay);
    }

    public static void runInBackgroundDelayed(Runnable r, long delay) {
        workerHandler.postDelayed(r, delay);
    }

    public static void cancelAllOnMain() {
        // The null token removes every pending callback and message on mainHandler, meaning
        // everything posted through runOnMain or runOnMainDelayed.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
