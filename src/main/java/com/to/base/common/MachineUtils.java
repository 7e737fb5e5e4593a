package com.to.base.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.galnonix.DeviceInfo;

public class MachineUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.lib.common.utils.MachineUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return com.lib.common.utils.MachineUtils.isNetworkAvailable(context);
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug(Context context) {
        return isDebuggable(context);
    }

    public static boolean isDebugDevice(Context context) {
        return context != null && isDebuggable(context);
    }

    /** Reports are sent only while a network is up. */
    public static boolean isReportEnabled(Context context) {
        return isNetworkAvailable(context);
    }

    /** OAID replaces the device id from Android 10 on. */
    public static boolean supportsOaid(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getDeviceId(Context context) {
        return DeviceInfoUtils.getAndroidId(context);
    }

    public static String getIpAddress(Context context) {
        return DeviceInfo.getClientIp(context);
    }
}
