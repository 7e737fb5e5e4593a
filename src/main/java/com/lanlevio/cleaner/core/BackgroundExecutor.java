/*
 * getInstance returns a lazily created shared thread pool, and execute hands each task to that
 * pool so it runs off the calling thread.
 */
package com.lanlevio.cleaner.core;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 使用内部静态类来实现的单例模式
 * 此单例模式 为线程池
 */
public class BackgroundExecutor {
    public ThreadPoolExecutor executor;

    public BackgroundExecutor() {
        // Sizes the pool from the CPU count, e.g. 4 cores give a core size of 9 and a max of 10;
        // because the queue is unbounded, extra work waits in it instead of starting the extra
        // thread.
        int core = Runtime.getRuntime().availableProcessors() * 2 + 1;
        int max = core + 1;
        executor = new ThreadPoolExecutor(core, max, 10, TimeUnit.SECONDS
            , new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    public static BackgroundExecutor getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 执行任务
     *
     * @param runnable 任务
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class Holder {
        private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    }
}
