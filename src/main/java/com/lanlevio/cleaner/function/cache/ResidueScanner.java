/*
 * Builds the "卸载残留" category from database records for packages that are not installed. The
 * records are grouped by package name and each recorded directory is measured on disk. Every group
 * goes to onGroupFound. Only groups with a positive total size are checked and added before
 * onScanFinished.
 */
package com.lanlevio.cleaner.function.cache;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanlevio.cleaner.R;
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

public class ResidueScanner implements ScanCallback {

    /**
     * Loaded once per scanner instance and shared by all its groups; constructing the scanner
     * needs BaseApplication.getInstance() to be available already.
     */
    private Drawable icon = ContextCompat.getDrawable(BaseApplication.getInstance(),
            R.drawable.ic_clean_detail_residue);

    private ScanListener listener;

    @Override
    public void scan(ScanListener listener) {
        // 扫描结果大集合
        CleanCategory category = new CleanCategory("卸载残留", new ArrayList<>());

        this.listener = listener;

        // 数据库查询垃圾 并根据包名（Group）分组
        Map<String, List<RubbishRecord>> items = ScanUtils.groupByPackage(
                RubbishHelper.getResidueNotIn(AppUtils.getInstalledPackageNames(BaseApplication.getInstance())));

        for (String key : items.keySet()) {
            List<RubbishRecord> recordList = items.get(key);
            String appName = AppUtils.getAppName(BaseApplication.getInstance(), key);
            AppCacheGroup group = new AppCacheGroup(key, appName, icon);
            for (RubbishRecord record : recordList) {
                // Prefixes the stored path with the external root and overwrites it on the record
                // before the directory is sized.
                record.filePath = ScanUtils.toCachePath(record.filePath);
                long size = FileUtils.getDirSize(new File(record.filePath));
                record.size = size;
                group.addItem(record, size);
                // Called for every record, so the group's label ends up as the appName of the last
                // record in the list.
                group.setLabel(record.appName);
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
