/*
 * Collects storage facts for the cleaner: large files found either through the MediaStore files
 * table or by walking the storage directory, files grouped by identical name, and capacity figures
 * from StatFs. The walkers recurse through every readable subdirectory and wrap matches in
 * FileItem. The duplicate search groups files in a name-keyed map and keeps only names seen more
 * than once. Size thresholds are in megabytes and compared strictly.
 */
package com.lanlevio.cleaner.function.junk;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;

import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StorageUtils {

    /**
     * Returns null when the query yields no cursor or any exception occurs, so callers must tell
     * null apart from an empty list.
     */
    public static List<FileItem> queryLargeMediaFiles(int minSizeM) {
        Cursor cursor = null;
        List<FileItem> results = new ArrayList<>();
        try {
            ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");
            // No selection: every row of the external files table is read and filtered here by
            // size and existence.
            cursor = resolver.query(uri, new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                    null,
                    null,
                    null);
            if (null == cursor) {
                return null;
            }
            File file;
            String filePath;
            long size;
            float newSize;
            int indexData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int indexSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            while (cursor.moveToNext()) {
                filePath = cursor.getString(indexData);
                size = cursor.getLong(indexSize);

                // Bytes become megabytes and the test is strict: with minSizeM 10, a
                // 10,485,760-byte file is exactly 10.0 and is skipped, while an 11 MB file passes.
                newSize = (float) (size * 1.0 / 1024 / 1024);
                file = new File(filePath);

                // Rows whose file no longer exists on disk are dropped.
                if (newSize > minSizeM && file.exists()) {
                    results.add(new FileItem(file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both normal completion and exceptions, so the cursor is closed once it
            // was obtained.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return results;
    }

    /**
     * 查找大文件
     */

    public static List<FileItem> findLargeFiles(int minSizeM) {
        File rootFile = FileUtils.getStorageDirectory();
        List<FileItem> fileItems = new ArrayList<>();
        collectLargeFiles(rootFile, minSizeM, fileItems);
        return fileItems;
    }

    private static void collectLargeFiles(File file, int filterSizeM, List<FileItem> resultFiles) {
        if (null == file || resultFiles == null) {
            return;
        }

        // Read before the directory check but used only for regular files.
        long size = file.length();

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    collectLargeFiles(childFile, filterSizeM, resultFiles);
                }
            }
        } else {

            // Same strict megabyte test as queryLargeMediaFiles; a zero-length file fails for any
            // filterSizeM of 0 or more.
            float contentLength = (float) (size * 1.0 / 1024 / 1024);
            if (contentLength > filterSizeM) {
                resultFiles.add(new FileItem(file));
            }
        }
    }

    /**
     * 查找重复的文件
     */

    public static List<FileGroup> findDuplicateFiles() {
        // LinkedHashMap keeps groups in the order each name was first met during the walk.
        Map<String, List<FileItem>> resultMap = new LinkedHashMap<>();
        collectDuplicateFiles(FileUtils.getStorageDirectory(), resultMap);
        List<FileGroup> groups = new ArrayList<>();
        Set<Map.Entry<String, List<FileItem>>> entrySet = resultMap.entrySet();
        String fileName;
        List<FileItem> itemList;
        for (Map.Entry<String, List<FileItem>> entry : entrySet) {
            itemList = entry.getValue();
            // Grouping is by name only, not by content or size, so two different files both named
            // a.jpg form one group.
            if (itemList.size() > 1) {
                fileName = entry.getKey();
                groups.add(new FileGroup(fileName, itemList));
            }
        }
        return groups;
    }

    private static void collectDuplicateFiles(File file, Map<String, List<FileItem>> files) {
        if (null == file || files == null) {
            return;
        }

        if (file.isDirectory()) {
            File[] files1 = file.listFiles();
            if (files1 != null) {
                for (File childFile : files1) {
                    collectDuplicateFiles(childFile, files);
                }
            }
        } else {
            // No-media files and empty files are left out of grouping.
            if (FileUtils.isNoMediaFile(file) || file.length() <= 0) {
                return;
            }
            String fileName = file.getName();
            // The key is the bare file name, case-sensitive, whatever directory the file is in.
            List<FileItem> fileItems = files.get(fileName);
            if (fileItems == null) {
                fileItems = new ArrayList<>();
                files.put(fileName, fileItems);
            }
            fileItems.add(new FileItem(file));
        }

    }

    public static class StorageStats {
        public long totalBytes;
        public long availableBytes;

        public StorageStats(long total, long available) {
            this.totalBytes = total;
            this.availableBytes = available;
        }

        /**
         * Fraction of space in use, from 0 to 1; with totalBytes 0 the float division yields NaN
         * rather than throwing.
         */
        public float getUsedRatio() {
            return (float) (totalBytes - availableBytes) / totalBytes;
        }
    }

    public static StorageStats getStorageStats() {
        // Use FileUtils.getExternalRootPath() as root
        String rootDir = FileUtils.getExternalRootPath();
        StatFs stat = new StatFs(rootDir);

        long blockCount = stat.getBlockCountLong();
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        stat.getFreeBlocksLong();
        stat.getTotalBytes();
        stat.getAvailableBytes();

        // For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 total bytes; the
        // available figure counts only blocks available to applications.
        return new StorageStats(blockCount * blockSize, blockSize * availableBlocks);
    }
}
