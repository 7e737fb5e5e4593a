/*
 * Reads the CPU temperature from thermal_zone0 in sysfs. getCpuTemperature takes the first line of
 * that file through readToken, parses it as a whole number and scales it by API level. readToken
 * does one bounded read with StrictMode disk reads allowed, then restores the earlier policy.
 */
package com.lib.common.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 获取CPU信息的工具类
 */
public class CpuUtils {

    private static final String TAG = "CpuUtils";

    /**
     * 获取CPU温度
     */
    public static float getCpuTemperature() {
        float result = 0.0f;
        String temp = readToken("/sys/devices/virtual/thermal/thermal_zone0/temp", '\n');
        if (temp != null) {
            try {
                // If the value is not numeric, result stays 0; it still goes through the division
                // and comes back as 0.
                result = Long.parseLong(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 6.0以上设备需要除1000
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               // The guard includes M: from API 23 on,
               // 45000 becomes 45.0.
               result = result / 1000;
            }
        }

        LogUtils.debug(TAG, "getCpuTemperature", result);

        return result;
    }


    /**
     * 读取文件某个分隔符之前的字符串,如果遇到耗时的读取，会触发ANR，该方法已优化
     *
     * @param filePath      文件的路径，通过sys文件夹获取
     * @param endToken      结束符，得到该分隔符前一个字符
     * @return 字符串，错误时返回null
     */
    @SuppressLint("NewApi")
    private static String readToken(String filePath, char endToken) {
        FileInputStream is = null;
        // Only one read of up to 4096 bytes is made, so content past that point is never seen.
        byte[] buffer = new byte[4096];
        int len;
        int i;
        // 文件读取优化，不会触发ANR：
        // 设置了STRICT_MODE后，某些对线程无益的操作若检测到被执行，StrictMode会log，
        // 导致应用Crash，所以对线程的disk read操作前后需要临时设置一下STRICT_MODE
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            //noinspection IOResourceOpenedButNotSafelyClosed
            is = new FileInputStream(filePath);
            len = is.read(buffer);
            is.close();
            // A read of 0 or -1 falls through to return null. Otherwise the text before the first
            // endToken is returned: for example, the bytes 45000 followed by a newline give
            // "45000". With no endToken, all the bytes read are returned, decoded in the default
            // charset.
            if (len > 0) {
                for (i = 0; i < len; i++) {
                    if (buffer[i] == endToken) {
                        return new String(buffer, 0, i);
                    }
                }
                return new String(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            // Ignored: return null
        } catch (IOException e) {
            // Ignored: return null
        }finally {
            try {
                if (is!= null) {
                    // Covers the case where read throws before the close above. Closing a
                    // FileInputStream that is already closed has no effect.
                    is.close();
                }
            } catch (IOException e) {
                // ignored
            }
            // Restores the saved policy on every path, including the returns inside the try.
            StrictMode.setThreadPolicy(oldPolicy);
        }

        return null;
    }
}
