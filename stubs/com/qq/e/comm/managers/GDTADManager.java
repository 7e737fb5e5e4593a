// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private volatile boolean initialized;
    private final PM pm = new PM();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        initialized = context != null && appId != null && !appId.isEmpty();
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public PM getPM() {
        return pm;
    }

    /** The plugin manager; its factory's class loader loads the SDK's classes. */
    public static class PM {
        private final Object poFactory = new Object();

        public Object getPOFactory() {
            return poFactory;
        }
    }
}
