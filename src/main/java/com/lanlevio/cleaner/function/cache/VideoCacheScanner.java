/*
 * Builds the "视频缓存" category from all video-cache records in the database, with no filter on
 * installed packages. It groups the records by package and sizes each prefixed path on disk. Every
 * group is reported through onGroupFound. Only groups with a positive total are checked and added
 * before onScanFinished.
 */
package com.lanlevio.cleaner.function.cache;

import com.lanlevio.cleaner.db.RubbishHelper;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 视频缓存扫描
 */
public class VideoCacheScanner implements ScanCallback {

    @Override
    public void scan(ScanListener listener) {

        // 扫描结果结合体
        CleanCategory category = new CleanCategory("视频缓存", new ArrayList<>());

        // 数据库查询垃圾 并根据包名（Group）分组
        Map<String, List<RubbishRecord>> items = ScanUtils.groupByPackage(RubbishHelper.getVideoItems());

        for (String key : items.keySet()) {
            List<RubbishRecord> recordList = items.get(key);
            // The label comes from the first record's appName. groupByPackage only creates a list
            // when it adds a record, so get(0) always exists.
            AppCacheGroup group = new AppCacheGroup(key, recordList.get(0).appName);
            for (RubbishRecord record : recordList) {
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
