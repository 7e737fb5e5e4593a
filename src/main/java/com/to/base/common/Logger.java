package com.to.base.common;

import android.util.Log;

/** Logs through android.util.Log; silent unless enabled. A Throwable as last argument is logged with its stack. */
public class Logger {

    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void d(String tag, Object... msg) {
        if (enabled) {
            Log.d(tag, join(msg), throwableOf(msg));
        }
    }

    public static void i(String tag, Object... msg) {
        if (enabled) {
            Log.i(tag, join(msg), throwableOf(msg));
        }
    }

    public static void w(String tag, Object... msg) {
        if (enabled) {
            Log.w(tag, join(msg), throwableOf(msg));
        }
    }

    public static void e(String tag, Object... msg) {
        if (enabled) {
            Log.e(tag, join(msg), throwableOf(msg));
        }
    }

    private static Throwable throwableOf(Object[] msg) {
        if (msg != null && msg.length > 0 && msg[msg.length - 1] instanceof Throwable) {
            return (Throwable) msg[msg.length - 1];
        }
        return null;
    }

    private static String join(Object[] msg) {
        if (msg == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
