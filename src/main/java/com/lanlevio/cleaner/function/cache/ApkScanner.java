/*
 * Scans the MediaStore external files table for entries whose path ends in ".apk", turns each
 * archive that can be parsed into a one-record AppCacheGroup, and collects these groups in an
 * "安装包文件" category. Each group is added to the category and passed to onGroupFound in the same
 * step, with no size filter. The finally block closes the cursor and calls onScanFinished once.
 * The listener therefore gets the category even when the query or the parsing throws, holding
 * whatever groups were found before the failure.
 */
package com.lanlevio.cleaner.function.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.base.BaseApplication;

import java.util.ArrayList;

public class ApkScanner implements ScanCallback {

    @Override
    public void scan(ScanListener listener) {
        CleanCategory category = new CleanCategory("安装包文件", new ArrayList<>());

        Cursor cursor = null;
        try {
            Uri url = MediaStore.Files.getContentUri("external");
            // id, data, size
            cursor = BaseApplication.getInstance().getContentResolver().query(url,
                    new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.SIZE},
                    null, null, null);
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    long size = cursor.getLong(sizeColumn);
                    // The check is case-sensitive and needs a non-empty path:
                    // "/sdcard/Download/a.apk" passes, while "a.APK" and "a.apk.tmp" do not.
                    if (!TextUtils.isEmpty(path) && path.endsWith(".apk")) {
                        AppCacheGroup group = createApkItem(path, size);
                        if (group != null) {
                            category.addGroup(group);
                            if (listener != null) listener.onGroupFound(group);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onScanFinished(category);
            }
        }
    }

    /**
     * Returns null when PackageManager cannot parse the archive, and the caller then skips that
     * file. Otherwise the group holds just this one record, sized from the MediaStore row.
     */
    private AppCacheGroup createApkItem(String path, long size) {
        RubbishRecord record = new RubbishRecord();
        record.size = size;
        record.filePath = path;
        record.groupType = "TYPE_APK";

        // 获取package参数
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);

        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing sourceDir and publicSourceDir at the archive lets loadLabel and loadIcon
            // read resources from the APK file, which is not installed.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            String pkg = info.packageName;
            String appName = (String) appInfo.loadLabel(pm);
            record.appName = appName;
            record.packageName = pkg;
            Drawable icon = null;
            // A failure to load the icon is swallowed and leaves icon null, so the group is still
            // built.
            try {
                icon = appInfo.loadIcon(pm);
            } catch (Exception e) {
            }
            AppCacheGroup group = new AppCacheGroup(pkg, appName, icon);
            group.addItem(record, size);
            return group;
        }
        return null;
    }
}
