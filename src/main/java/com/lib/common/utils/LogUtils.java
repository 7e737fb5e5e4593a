/*
 * Logcat wrapper with a global switch and five levels. Each public level method returns early
 * unless enabled is true and currentLevel admits it. log then joins the arguments, prefixes the
 * caller's file, line and method taken from the stack, and prints through printByLevel in pieces
 * of at most 3200 characters.
 */
package com.lib.common.utils;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志工具类
 */
public class LogUtils {
    /**
     * Off by default, so nothing prints until setEnabled(true) is called or this public field is
     * set.
     */
    public static boolean enabled = false;

    /**
     * 设置日志开关
     */
    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    private static final String SEPARATOR = " # ";
    private static final int LEVEL_VERBOSE = 5;
    private static final int LEVEL_DEBUG = 4;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARN = 2;
    private static final int LEVEL_ERROR = 1;
    /**
     * Higher numbers are more verbose. A call prints when currentLevel is at least its level, so
     * VERBOSE lets every level through.
     */
    private static int currentLevel = LEVEL_VERBOSE;
    private static final int MAX_LENGTH = 3200;

    /**
     * With SOURCE retention, the marker is dropped at compile time and cannot be seen at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogIgnore {
    }

    public static void error(String tag,Object... msg) {
        if(!enabled) return;
        if (currentLevel < LEVEL_ERROR) {
            return;
        }
        log(LEVEL_ERROR, tag,msg);
    }

    public static void warn(String tag,Object... msg) {
        if(!enabled) return;
        if (currentLevel < LEVEL_WARN) {
            return;
        }
        log(LEVEL_WARN, tag,msg);
    }

    public static void info(String tag,Object... msg) {
        if(!enabled) return;
        if (currentLevel < LEVEL_INFO) {
            return;
        }
        log(LEVEL_INFO, tag,msg);
    }

    public static void debug(String tag,Object... msg) {
        if(!enabled) return;
        if (currentLevel < LEVEL_DEBUG) {
            return;
        }
        log(LEVEL_DEBUG, tag,msg);
    }

    public static void verbose(String tag,Object... msg) {
        if(!enabled) return;
        if (currentLevel < LEVEL_VERBOSE) {
            return;
        }
        log(LEVEL_VERBOSE,tag, msg);
    }


    private static void log(int level, String tag,Object... msg) {
        String message = joinArgs(msg) ;

        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        // Index 4 is taken as the frame that called the public level method, counting the
        // stack-walk frames, log and the level method above it. log must be reached directly from
        // one of those methods, or the wrong caller is reported.
        String className = stackTrace[4].getFileName();
        String methodName = stackTrace[4].getMethodName();
        int lineNumber = stackTrace[4].getLineNumber();
        // A null tag falls back to the caller's file name.
        if (tag == null) {
            tag = className;
        }
        // Capitalizes the first letter, so onCreate becomes OnCreate and the line reads like [
        // (MainActivity.java:42)#OnCreate ] a # b.
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        message = "[ (" + className + ":" + lineNumber + ")#" + methodName
                + " ] " + message;

        int length = message.length();
        int max = MAX_LENGTH;
        //如果不大于最大输出长度，直接输出
        if (length <= max) {
            printByLevel(level, tag, message);
        } else {
            //如果日志太长，按照输出到端长度截成逐段并输出
            int start = 0;
            int end = 0;
            // For 7000 characters, forTimes is 2, and the pieces are 0 to 3200, 3200 to 6400, and
            // 6400 to the end; the first branch cuts the last piece with no upper bound.
            int forTimes = length / max;
            for (int i = 0; i <= forTimes; i++) {
                if ((i + 1) * max >= length) {
                    start = i * max;
                    printByLevel(level, tag, message.substring(start));
                } else {
                    start = i * max;
                    end = (i + 1) * max;
                    printByLevel(level, tag, message.substring(start, end));
                }
            }

        }
    }

    /**
     * 拼接参数，各参数之间使用分隔符分割
     *
     * @param args
     * @return
     */
    private static String joinArgs(Object... args) {
        StringBuilder sb = new StringBuilder();
        // 组装内容
        int length = args.length;
        if (length > 0) {
            // Arguments are joined with " # ", so ("a", 1, null) gives a # 1 # null, and no
            // arguments give an empty string.
            sb.append(args[0]);

            for (int i = 1; i < length; i++) {
                sb.append(SEPARATOR);
                sb.append(args[i]);
            }
        }

        return sb.toString();
    }


    private static void printByLevel(int level, String tag, String message) {
        switch (level) {
            case LEVEL_VERBOSE:
                Log.v(tag, message);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, message);
                break;
            case LEVEL_INFO:
                Log.i(tag, message);
                break;
            case LEVEL_WARN:
                Log.w(tag, message);
                break;
            case LEVEL_ERROR:
                Log.e(tag, message);
                break;
            // An unknown level prints nothing.
            default:
                break;
        }
    }
}
