/*
 * Collects optional thread settings and builds a ThreadFactory that applies them to each thread
 * made by a backing factory. A setting left null keeps the backing factory's own value. The built
 * factory copies the settings when build runs, so later changes to the configurer do not affect
 * it.
 */
package com.galnonix;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 定义一个线程工厂创建过程
 */
public final class ThreadFactoryConfigurer {

    private String nameFormat = null;
    private Boolean daemon = null;
    private Integer priority = null;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
    private ThreadFactory backingThreadFactory = null;

    private static String format(String format, Object... args) {
        // Locale.ROOT keeps the formatted numbers independent of the device locale.
        return String.format(Locale.ROOT, format, args);
    }

    /**
     * Sets the format used to name created threads; a sequential number starting at 0
     * is supplied as the single format argument.
     *
     * @return this for the builder pattern
     */
    public ThreadFactoryConfigurer setNameFormat(String nameFormat) {
        format(nameFormat, 0); // fail fast if the format is bad or null
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        return buildThreadFactory(this);
    }

    private static ThreadFactory buildThreadFactory(ThreadFactoryConfigurer config) {
        final String nameFormat = config.nameFormat;
        final Boolean daemon = config.daemon;
        final Integer priority = config.priority;
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = config.uncaughtExceptionHandler;
        // Without a backing factory, Executors.defaultThreadFactory creates the base thread.
        final ThreadFactory backingThreadFactory =
                (config.backingThreadFactory == null)
                        ? Executors.defaultThreadFactory()
                        : config.backingThreadFactory;
        // The counter exists only when names are formatted, and all threads from this factory
        // share it. For example, the format "worker-%d" names threads worker-0, worker-1 and so
        // on, and AtomicLong keeps the numbers unique across concurrent calls.
        final AtomicLong count = (nameFormat != null) ? new AtomicLong(0) : null;
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = backingThreadFactory.newThread(runnable);
                if (nameFormat != null) {
                    thread.setName(format(nameFormat, count.getAndIncrement()));
                }
                if (daemon != null) {
                    thread.setDaemon(daemon);
                }
                if (priority != null) {
                    thread.setPriority(priority);
                }
                if (uncaughtExceptionHandler != null) {
                    thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
                }
                return thread;
            }
        };
    }
}
