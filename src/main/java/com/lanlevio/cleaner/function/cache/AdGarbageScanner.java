/*
 * Finds the ad-junk records stored in the database for installed packages, groups them by package,
 * measures each recorded directory on disk and reports the results to a ScanListener. Each package
 * group goes to onGroupFound as soon as it is built. A group stays in the category only if its
 * measured size is above zero. onScanFinished delivers the category once, after the loop ends.
 */
package com.lanlevio.cleaner.function.cache;

import com.lanlevio.cleaner.db.RubbishHelper;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdGarbageScanner implements ScanCallback {

    private ScanListener listener;

    @Override
    public void scan(ScanListener listener) {
        CleanCategory category = new CleanCategory("广告垃圾", new ArrayList<>());
        this.listener = listener;

        // 数据库查询垃圾 并根据包名（Group）分组
        Map<String, List<RubbishRecord>> items = ScanUtils.groupByPackage(
                RubbishHelper.getAdItemsIn(AppUtils.getInstalledPackageNames(BaseApplication.getInstance())));

        for (String key : items.keySet()) {
            List<RubbishRecord> recordList = items.get(key);
            String appName = AppUtils.getAppName(BaseApplication.getInstance(), key);
            AppCacheGroup group = new AppCacheGroup(key, appName);
            for (RubbishRecord record : recordList) {
                // filePath is overwritten on the record itself with the path prefixed by the
                // external root, and FileUtils.getDirSize then measures that full path.
                record.filePath = ScanUtils.toCachePath(record.filePath);
                long size = FileUtils.getDirSize(new File(record.filePath));
                record.size = size;
                group.addItem(record, size);
            }
            if (listener != null) listener.onGroupFound(group);
            if (group.getTotalSize() > 0) {
                group.setChecked(true);
                category.addGroup(group);
            }
        }

        if (listener != null) listener.onScanFinished(category);
    }
}
