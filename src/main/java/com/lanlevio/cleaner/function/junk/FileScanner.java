/*
 * Walks directories on external storage and hands each regular file, with its byte length, to a
 * FileVisitor callback. Entry points either resolve a path against the external storage directory
 * or take a File directly, then recurse into subdirectories. scanDirectory adds a depth limit and
 * drops zero-length files, while the private recursion used by scanExternalFile reports them. Both
 * walkers skip files that FileUtils.isNoMediaFile flags, and scanSiblingsByName does a single
 * non-recursive pass over one directory.
 */
package com.lanlevio.cleaner.function.junk;

import android.os.Environment;

import com.lib.common.utils.FileUtils;

import java.io.File;

public class FileScanner {

    /**
     * Called once per reported file; size is file.length(), or 0 when the entry is not an existing
     * regular file.
     */
    public interface FileVisitor {
        void onFile(File file, long size);
    }

    /**
     * Resolves absPath under the external storage directory and reports every file below it,
     * zero-length ones included; a missing path reports nothing.
     */
    public static void scanExternalFile(String absPath, FileVisitor visitor) {
        File file = new File(Environment.getExternalStorageDirectory(), absPath);
        if (!file.exists()) {
            return;
        }
        scanFilesRecursive(file, visitor);
    }

    /**
     * 以名字匹配访问
     */
    public static void scanSiblingsByName(String absPath, FileVisitor visitor) {
        File baseFile = new File(Environment.getExternalStorageDirectory(), absPath);
        File parent = baseFile.getParentFile();
        String name = baseFile.getName();
        // Drops the first character of the base name and keeps the rest as a suffix, so a base
        // name of "xlog" matches any sibling whose full path ends with "log", ignoring case; an
        // empty base name makes substring throw.
        name = name.substring(1);
        if (!parent.exists() || !parent.isDirectory()) {
            return;
        }
        File[] siblings = parent.listFiles();
        for (File file : siblings) {
            // Matching directories are reported too, with size 0, since only regular files get a
            // length.
            if (file.getAbsolutePath().toLowerCase().endsWith(name.toLowerCase())) {
                long size = 0;
                if (file.exists() && file.isFile()) {
                    size = file.length();
                }
                if (visitor != null) {
                    visitor.onFile(file, size);
                }
            }
        }
    }

    /**
     * 递归遍历目录，maxDepth 小于 0 时不限深度，跳过大小为 0 的文件
     */
    public static void scanDirectory(File fileItem,
                                     int curDepth,
                                     int maxDepth,
                                     FileVisitor visitor) {
        if (null == fileItem) {
            return;
        }
        // depth limit
        boolean depthUnlimited = maxDepth < 0;
        // The starting directory is depth 1 and each subdirectory adds one, so maxDepth 1 reports
        // only direct children: a subdirectory call arrives with curDepth 2 and returns at once.
        if ((!depthUnlimited) && (curDepth > maxDepth)) {
            return;
        }

        File[] files = fileItem.listFiles();

        // listFiles returns null for a non-directory or an unreadable one, which ends this branch.
        if (null == files) {
            return;
        }
        long filesize;
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file, curDepth + 1, maxDepth, visitor);
                continue;
            }
            if (FileUtils.isNoMediaFile(file)) {
                continue;
            }

            filesize = 0;
            if (file.exists() && file.isFile()) {
                filesize = file.length();
            }
            if (filesize == 0) {
                continue;
            }
            visitor.onFile(file, filesize);
        }
    }


    public static void scanFiles(File fileItem, FileVisitor visitor) {
        // Starts at depth 1 with no limit, so every nonempty file below fileItem is reported.
        scanDirectory(fileItem, 1, -1, visitor);
    }

    /**
     * 递归文件
     */
    private static void scanFilesRecursive(File fileItem, FileVisitor visitor) {

        File[] files = fileItem.listFiles();

        if (null != files && files.length > 0) {
            long filesize;
            for (File file : files) {
                if (file.isDirectory()) {
                    scanFilesRecursive(file, visitor);
                } else {
                    if (FileUtils.isNoMediaFile(file)) {
                        continue;
                    }
                    filesize = 0;
                    if (file.exists() && file.isFile()) {
                        filesize = file.length();
                    }
                    if (visitor != null) {
                        visitor.onFile(file, filesize);
                    }
                }
            }
        }
    }
}
