/*
 * Groups scanned files by their FileItem type and keeps a running byte total, which add raises and
 * cleanGroup lowers by the sizes it removes. Marking is stored on each FileItem through its
 * deleted flag: setGroupSelected and clearSelection write it and getGroupStatus reads it.
 * cleanMarkedGroup deletes only files whose flag is true, while cleanAll deletes everything.
 * Cleaned files are removed from their list after FileUtils.deleteFileByPath, so later totals
 * exclude them. Uses a plain HashMap and ArrayList with no locking.
 */
package com.lanlevio.cleaner.model.clean;

import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileIndex {
    private Map<Integer, List<FileItem>> groups = new HashMap<>();
    /**
     * Sum of the sizes of the files currently in the lists, kept in step incrementally rather than
     * recomputed.
     */
    private long totalSize;

    public void add(FileItem f) {
        // Null items are ignored and leave the total unchanged.
        if (f == null) {
            return;
        }
        int type = f.getType();
        List<FileItem> files = groups.get(type);
        if (files == null) {
            files = new ArrayList<>();
            groups.put(type, files);
        }
        files.add(f);
        // Size is taken at add time; for example, adding 100 and 250 byte files gives 350.
        totalSize += f.getSize();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isGroupEmpty(int type) {
        List<FileItem> files = getGroup(type);
        return files == null || files.isEmpty();
    }

    public List<FileItem> getGroup(int type) {
        return groups.get(type);
    }

    public void setGroupSelected(int type, boolean selected) {
        List<FileItem> files = getGroup(type);
        if (files == null) {
            return;
        }
        for (FileItem file : files) {
            file.setDeleted(selected);
        }
    }

    /**
     * Counts marked files and their bytes. allSelected needs at least one file and every file
     * marked, so an empty or missing group reports 0, 0, false; 3 of 3 marked gives true, 2 of 3
     * gives false.
     */
    public void getGroupStatus(int type, StatusCallback callback) {
        List<FileItem> files = getGroup(type);
        long size = 0;
        boolean allSelected = false;
        int selectedCount = 0;
        if (files != null) {
            for (FileItem file : files) {
                if (file.isDeleted()) {
                    selectedCount++;
                    size += file.getSize();
                }
            }
            allSelected = selectedCount > 0 && selectedCount == files.size();
        }
        if (callback != null) {
            callback.onStatus(selectedCount, size, allSelected);
        }
    }

    /**
     * Unmarks every file in every group without removing any.
     */
    public void clearSelection() {
        Set<Integer> keys = groups.keySet();
        for (Integer type : keys) {
            List<FileItem> files = getGroup(type);
            if (files == null) {
                continue;
            }
            for (FileItem file : files) {
                file.setDeleted(false);
            }
        }
    }

    /**
     * Force-cleans group by group, so onCleaned fires once per group rather than once overall.
     */
    public void cleanAll(SizeCallback callback) {
        Set<Integer> keys = groups.keySet();
        for (Integer type : keys) {
            cleanGroup(type, callback, true);
        }
    }

    public void cleanMarkedGroup(int type, SizeCallback callback) {
        cleanGroup(type, callback, false);
    }

    /**
     * With force false, only files marked by setDeleted(true) are cleaned. The callback sees each
     * file before it is deleted, and onCleaned fires even for a missing group, with size 0.
     */
    public void cleanGroup(int type, SizeCallback callback, boolean force) {
        List<FileItem> files = getGroup(type);
        long size = 0;
        if (files != null) {
            Iterator<FileItem> iterator = files.iterator();
            while (iterator.hasNext()) {
                FileItem next = iterator.next();
                if (force || next.isDeleted()) {
                    if (callback != null) {
                        callback.onFileCleaned(next);
                    }
                    // Whatever deleteFileByPath does, the item is then removed from the list and
                    // counted as freed.
                    FileUtils.deleteFileByPath(next.getPath());
                    next.setSelected(true);
                    // Removal goes through the iterator, so the list can shrink during the loop
                    // without a ConcurrentModificationException.
                    iterator.remove();
                    size += next.getSize();
                }
            }
            // For example, a total of 350 with a 100-byte marked file removed leaves 250.
            totalSize -= size;
        }
        if (callback != null) {
            callback.onCleaned(size);
        }
    }

    /**
     * onFileCleaned is called for each file before it is deleted; onCleaned is called once per
     * cleanGroup call with the bytes removed.
     */
    public interface SizeCallback {
        void onFileCleaned(FileItem file);

        void onCleaned(long size);
    }

    /**
     * Receives the marked count, the marked bytes and whether the whole group is marked.
     */
    public interface StatusCallback {
        void onStatus(int markedCount, long markedSize, boolean all);
    }
}
