/*
 * Holds helpers shared by the cache scanners: bucketing database records by package name and
 * turning stored paths into full ones.
 */
package com.lanlevio.cleaner.function.cache;

import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanUtils {

    /*
        按包名分组
     */
    public static Map<String, List<RubbishRecord>> groupByPackage(List<RubbishRecord> itemList) {
        // A HashMap keeps no key order, so scanners that iterate keySet see groups in any order.
        // As an example, records A(x), B(y), C(x) become {x: [A, C], y: [B]}.
        Map<String, List<RubbishRecord>> map = new HashMap<>();
        List<RubbishRecord> recordList;
        for (RubbishRecord record : itemList) {
            recordList = map.get(record.packageName);
            if (recordList == null) {
                recordList = new ArrayList<>();
                map.put(record.packageName, recordList);
            }
            recordList.add(record);
        }
        return map;
    }

    public static String toCachePath(String path) {
        // Plain concatenation inserts no separator between the root and the stored path.
        return FileUtils.getExternalRootPath() + path;
    }
}
