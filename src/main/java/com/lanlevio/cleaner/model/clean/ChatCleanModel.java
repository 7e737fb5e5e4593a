/*
 * Holds the results of scanning one chat app's files, keyed first by scan type and then, inside
 * each FileIndex, by file type. A subclass supplies the type, name, title and a registerListener
 * that starts the scan. addCleanListener wraps the caller's callback so each found file is stored
 * before it is forwarded. Scan completion and the cleaning methods post an AdRecord on the default
 * EventBus carrying the current total size, but only for the TYPE_WE_CHAT and TYPE_QQ types.
 */
package com.lanlevio.cleaner.model.clean;

import android.content.Context;

import com.lanlevio.cleaner.function.ad.AdRecord;
import com.lanlevio.cleaner.function.junk.CleanCallback;
import com.lanlevio.cleaner.function.junk.ScanCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ChatCleanModel {
    /**
     * Scan type to the FileIndex holding its files; entries are created lazily by addFile and are
     * never removed.
     */
    private Map<Integer, FileIndex> fileIndexes = new ConcurrentHashMap<>();
    private static final String TAG = "ChatCleanModel";

    public abstract int getType();

    public abstract String getName();

    public abstract String getTitle(Context context);

    public abstract void registerListener(CleanCallback listener);

    public void addCleanListener(CleanCallback listener) {
        // The wrapper stores each found file before forwarding it, so the model's sizes are
        // already updated when the caller's listener runs; a null listener still lets files be
        // collected.
        CleanCallback callback = new CleanCallback() {
            @Override
            public void onItemFound(int type, FileItem file) {
                addFile(type, file);
                if (listener != null) {
                    listener.onItemFound(type, file);
                }
            }

            @Override
            public void onTypeFinished(int type) {
                if (listener != null) {
                    listener.onTypeFinished(type);
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
                // Posts after completion has been forwarded, with clean false, carrying the total
                // size found by the scan.
                postChange(false);
            }
        };
        // The subclass's scan receives the wrapper, not the caller's listener.
        registerListener(callback);
    }

    /**
     * Sums each type's FileIndex total; returns 0 when nothing has been scanned yet.
     */
    public long getTotalSize() {
        long totalSize = 0;
        Set<Integer> types = fileIndexes.keySet();
        for (Integer i : types) {
            totalSize += getGroupSize(i);
        }
        return totalSize;
    }

    public FileIndex getFileIndex(int type) {
        return fileIndexes.get(type);
    }

    public long getGroupSize(int type) {
        FileIndex index = getFileIndex(type);
        return index != null ? index.getTotalSize() : 0;
    }

    public void clearGroupSelection(int type) {
        FileIndex index = getFileIndex(type);
        if (index != null) {
            index.clearSelection();
        }
    }

    /**
     * Creates the index for a type on its first file; for example, the first file reported for
     * type 3 makes a new FileIndex under key 3.
     */
    private void addFile(int type, FileItem f) {
        FileIndex index = getFileIndex(type);
        if (index == null) {
            index = new FileIndex();
            fileIndexes.put(type, index);
        }
        index.add(f);
    }

    public boolean isGroupEmpty(int type, int groupType) {
        FileIndex index = getFileIndex(type);
        if (index != null) {
            return index.isGroupEmpty(groupType);
        }
        // null is regard as empty
        return true;
    }

    /**
     * Deletes every file in each listed scan type regardless of its mark. Each file is reported to
     * callback.onFileFound before it is deleted, and one total is reported at the end.
     */
    public void cleanGroups(List<Integer> types, ScanCallback callback) {
        // Local accumulator so the anonymous callback can add to a running sum, which a captured
        // local long could not do because it must be effectively final.
        class SizeSum {
            long sum;

            public void add(long size) {
                sum += size;
            }

            public long get() {
                return sum;
            }
        }

        SizeSum sizeSum = new SizeSum();
        for (Integer type : types) {
            FileIndex index = getFileIndex(type);
            if (index != null) {
                index.cleanAll(new FileIndex.SizeCallback() {
                    @Override
                    public void onFileCleaned(FileItem file) {
                        if (callback != null) {
                            callback.onFileFound(file);
                        }
                    }

                    @Override
                    public void onCleaned(long size) {
                        sizeSum.add(size);
                    }
                });
            }
        }
        // The total is reported once, after all types; for example, types [1, 2] freeing 300 and
        // 200 bytes give 500. Types with no index add nothing.
        if (callback != null) {
            callback.onTotalSize(sizeSum.get());
        }
        // Posts even when none of the types had an index.
        postChange(true);
    }

    /**
     * Maps the model's type to an entry key; types other than TYPE_WE_CHAT and TYPE_QQ leave entry
     * null and post nothing. The size sent is whatever total remains after any cleaning.
     */
    private void postChange(boolean clean) {
        String entry = null;
        switch (getType()) {
            case ChatType.TYPE_WE_CHAT:
                entry = "key_main_entry_we_chat";
                break;
            case ChatType.TYPE_QQ:
                entry = "key_main_entry_qq";
                break;
        }
        if (entry != null) {
            EventBus.getDefault().post(new AdRecord(entry, getTotalSize(), clean));
        }
    }

    /**
     * Deletes only the files in one group that were marked with setDeleted(true), then posts
     * whether or not the index exists.
     */
    public void cleanGroupItems(int type, int groupType, FileIndex.SizeCallback callback) {
        FileIndex index = getFileIndex(type);
        if (index != null) {
            index.cleanMarkedGroup(groupType, callback);
        }
        postChange(true);
    }

    /**
     * If the type has no index, the callback is never invoked.
     */
    public void queryGroupStatus(int type, int groupType, FileIndex.StatusCallback callback) {
        FileIndex index = getFileIndex(type);
        if (index != null) {
            index.getGroupStatus(groupType, callback);
        }
    }

    public void setGroupSelected(int type, int groupType, boolean selected) {
        FileIndex index = getFileIndex(type);
        if (index != null) {
            index.setGroupSelected(groupType, selected);
        }
    }

    /**
     * Returns the index's own list rather than a copy, or null when the type is unknown; the group
     * lookup can also yield null.
     */
    public List<FileItem> getGroupFiles(int type, int groupType) {
        FileIndex index = getFileIndex(type);
        if (index != null) {
            return index.getGroup(groupType);
        }
        return null;
    }
}
