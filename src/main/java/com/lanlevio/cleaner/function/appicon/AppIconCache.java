/*
 * Caches the icons and display labels of non-system installed apps. Icons go as image files under
 * an app_icon folder in the external cache directory, and labels go into an in-memory map keyed by
 * package name. cacheInstalledIcons does the bulk pass on a background thread, while cacheIcon
 * handles one package on the calling thread. Both skip writing an icon whose file already exists
 * but still refresh its label. iconPath gives the file location both of them use, and getLabel
 * returns only what an earlier pass has stored.
 */
package com.lanlevio.cleaner.function.appicon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import charging.keepalive.ChargingKeepAlive;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppIconCache {

    private static final String ICON_DIR = BaseApplication.getInstance().getExternalCacheDir() + "/app_icon";

    /**
     * Stops a second bulk pass from starting while one runs. It is set on the calling thread and
     * cleared by the worker thread when the pass ends, even after an exception.
     */
    private static boolean loading;
    /**
     * Filled from the worker thread and from cacheIcon. getLabel returns null for any package not
     * yet processed.
     */
    private static Map<String, String> labelMap = new HashMap<>();

    public static void cacheInstalledIcons(Context context) {
        if (loading)
            return;

        loading = true;
        // The folder is created before the worker starts, so each saveDrawableAsImage call finds
        // its parent folder.
        FileUtils.createDirectory(ICON_DIR);
        new Thread(() -> {
            try {
                List<ApplicationInfo> installedApp = context.getPackageManager().getInstalledApplications(0);
                Iterator<ApplicationInfo> iterator = installedApp.iterator();
                while (iterator.hasNext()) {
                    ApplicationInfo info = iterator.next();
                    // Removes apps whose FLAG_SYSTEM bit is set, so only the remaining apps get
                    // icons and labels cached.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                        iterator.remove();
                }
                for (ApplicationInfo info : installedApp) {
                    String absPath = iconPath(info.packageName);
                    // The label is stored before the existence check, so an app whose icon file is
                    // already on disk still gets its label into the map.
                    labelMap.put(info.packageName, info.loadLabel(context.getPackageManager()).toString());
                    if (new File(absPath).exists())
                        continue;
                    FileUtils.saveDrawableAsImage(absPath, info.loadIcon(context.getPackageManager()));
                }
            } catch (Exception e) {
            }
            // Reached after the catch as well, so a failed pass still lets a later call start a
            // new one.
            loading = false;
        }).start();
        ChargingKeepAlive.start(context);
    }

    public static void cacheIcon(Context context, String packageName) {
        String absPath = iconPath(packageName);
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // A package that is not installed throws here, and the exception is printed; no label
            // or icon is stored.
            labelMap.put(packageName, info.loadLabel(pm).toString());
            if (new File(absPath).exists())
                return;
            FileUtils.saveDrawableAsImage(absPath, pm.getApplicationIcon(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String iconPath(String packageName) {
        // The package name is the file name, with no extension: "com.example.app" maps to ICON_DIR
        // + "/com.example.app".
        return ICON_DIR + "/" + packageName;
    }

    public static String getLabel(String packageName) {
        return labelMap.get(packageName);
    }
}
