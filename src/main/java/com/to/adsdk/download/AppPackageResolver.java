/*
 * Reads an APK archive's package name through PackageManager, either directly or on a new thread
 * that hands the result to a callback.
 */
package com.to.adsdk.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppPackageResolver {

    /**
     * 在子线程中读取 apk 文件的包名，结果通过回调返回；路径为空或读取失败时传 {@code null}。
     *
     * @param context  上下文，用于取 PackageManager
     * @param apkPath  apk 文件路径
     * @param callback 解析完成回调（路径非空时在子线程中调用），可为 null
     */
    public static void resolvePackageName(Context context, String apkPath, PackageNameCallback callback) {
        // An empty path starts no thread: the callback gets null right away, on the caller's
        // thread.
        if (TextUtils.isEmpty(apkPath)) {
            if (callback != null) callback.onResult(null);
            return;
        }
        // Each call starts its own thread, and the callback runs on it, so a caller that touches
        // UI or shared state must switch threads itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String pkg = getPackageName(context, apkPath);
                if (callback != null) {
                    callback.onResult(pkg);
                }
            }
        }).start();
    }

    /**
     * 用 {@link PackageManager#getPackageArchiveInfo} 解析 apk 文件的包名。
     */
    public static String getPackageName(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) return null;
        // Catching Throwable also turns a null context or any parse error into a null result
        // instead of an exception.
        try {
            PackageManager pm = context.getPackageManager();
            // Only applicationInfo.packageName is read from the result; if the file cannot be
            // parsed, the info or its applicationInfo is null and the method falls through to
            // null.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null && info.applicationInfo != null) {
                return info.applicationInfo.packageName;
            }
        } catch (Throwable ignore) {
            // 解析失败时返回 null
        }
        return null;
    }

    public interface PackageNameCallback {
        void onResult(String packageName);
    }
}
