package com.lanlevio.cleaner.function.junk;

import java.lang.reflect.Field;

/** The chat scanners build their paths once per process; each test has its own storage root. */
public final class JunkSingletons {

    public static void reset() {
        try {
            Field dir = AppInfoManager.class.getDeclaredField("cachedWeChatDir");
            dir.setAccessible(true);
            dir.set(null, null);
            set(AppInfoManager.class.getName() + "$Holder", new AppInfoManager());
            set(QqCacheCleaner.class.getName() + "$InstanceHolder", new QqCacheCleaner());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(String holder, Object value) throws ReflectiveOperationException {
        Field f = Class.forName(holder).getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, value);
    }
}
