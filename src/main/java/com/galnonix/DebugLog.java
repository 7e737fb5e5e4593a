/*
 * Gated wrapper over android.util.Log. Each public level method checks the enabled flag and its
 * level, then log adds the caller's file, line and method name to the message and prints it,
 * splitting long text into chunks. Nothing prints until setEnabled(true) is called.
 */
package com.galnonix;

import android.util.Log;

public class DebugLog {
    /**
     * Starts at 5, so with logging enabled every level from error (1) to debug (4) passes its
     * check.
     */
    private static int level = 5;
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void error(String tag, Object... args) {
        if (enabled && level >= 1) {
            log(1, tag, args);
        }

    }

    public static void warn(String tag, Object... args) {
        if (enabled && level >= 2) {
            log(2, tag, args);
        }

    }

    public static void info(String tag, Object... args) {
        if (enabled && level >= 3) {
            log(3, tag, args);
        }

    }

    public static void debug(String tag, Object... args) {
        if (enabled && level >= 4) {
            log(4, tag, args);
        }

    }

    private static void log(int type, String tag, Object... args) {
        String msg = joinArgs(args);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Frame index 4 relies on log being reached through exactly one public wrapper such as
        // debug; any other call path would report a different frame.
        String fileName = stackTrace[4].getFileName();
        String methodName = stackTrace[4].getMethodName();
        int line = stackTrace[4].getLineNumber();
        tag = tag == null ? fileName : tag;
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        String info = "[ (" + fileName + ":" + line + ")#" + methodName + " ] " + msg;
        int len = info.length();
        int maxLen = 3200;
        // Long messages are split into chunks of at most maxLen characters
        if (len > maxLen) {
            // For example, 7000 characters with maxLen 3200 give count 3, which prints 0-3200,
            // then 3200-6400, then 6400 to the end.
            int count = len / maxLen + 1;
            for(int i = 0; i < count; ++i) {
                if ((i + 1) * maxLen >= len) {
                    String sub = info.substring(i * maxLen);
                    printLog(type, tag, sub);
                } else {
                    String sub2 = info.substring(i * maxLen, (i + 1) * maxLen);
                    printLog(type, tag, sub2);
                }
            }
        } else {
            printLog(type, tag, info);
        }

    }

    /**
     * Args are joined with " # " between them, so ("a", null, 3) becomes "a # null # 3"; no args
     * give an empty string.
     */
    private static String joinArgs(Object... args) {
        StringBuilder arg = new StringBuilder();
        if (args.length > 0) {
            for(int index = 0; index < args.length; ++index) {
                if (index == 0) {
                    arg.append(args[0]);
                } else {
                    arg.append(" # ").append(args[index]);
                }
            }
        }

        return arg.toString();
    }

    private static void printLog(int type, String tag, String info) {
        switch(type) {
            case 1:
                Log.e(tag, info);
                break;
            case 2:
                Log.w(tag, info);
                break;
            case 3:
                Log.i(tag, info);
                break;
            case 4:
                Log.d(tag, info);
                break;
            // Level 5 maps to verbose, though no public method here passes it.
            case 5:
                Log.v(tag, info);
        }

    }
}
