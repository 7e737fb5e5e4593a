package com.lib.common.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/** Threads named from a format with one %d, counted from 0. */
public class ThreadFactoryBuilder {

    private String nameFormat;

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        final String format = nameFormat;
        final AtomicLong count = new AtomicLong();
        final ThreadFactory base = Executors.defaultThreadFactory();
        return r -> {
            Thread thread = base.newThread(r);
            if (format != null) {
                thread.setName(String.format(format, count.getAndIncrement()));
            }
            return thread;
        };
    }
}
