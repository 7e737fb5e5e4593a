/*
 * Holds the scan results and selection state for a cleaning screen with tabs for large files,
 * duplicate groups, app residue and similar groups, plus media lists for audio, video, documents
 * and images. Each of the four tab loaders runs its scan inside an RxJava Observable, stores the
 * result in a LiveData and marks the matching tabStates entry loaded, and refreshAll starts all
 * five scans. Selection lives on the model objects (FileItem.isDeleted, AppCacheGroup.isChecked),
 * so the query and set-selection methods read and write those flags on the lists the LiveData
 * currently hold. Delete methods remove marked entries from the lists they work on, add freed
 * bytes to the shared pendingSize, and report through selectedSize, resultType and deletedPath.
 */
package com.lanlevio.cleaner.function.installedapps;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.function.cache.ApkScanner;
import com.lanlevio.cleaner.function.cache.ResidueScanner;
import com.lanlevio.cleaner.function.junk.StorageUtils;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileIndex;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseAdapter;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.DateUtils2;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaCleanViewModel extends AndroidViewModel {

    /**
     * Passed by loadLargeFiles to StorageUtils.queryLargeMediaFiles as its size argument; what the
     * value means is decided inside that method.
     */
    private static final int SCAN_LARGE_FILES = 10;

    /**
     * Matching in scanMediaFiles uses a case-sensitive endsWith on the full path, so each entry is
     * lowercase with its dot; ".wav" is in both this list and VIDEO_EXTENSIONS, so a .wav file
     * lands in both the audio and video lists.
     */
    private static final String[] AUDIO_EXTENSIONS = {".wav", ".mp3", ".ape", ".aac", ".amr", ".pcm"};
    private static final String[] VIDEO_EXTENSIONS = {".rmvb", ".flv", ".mp4", ".mpg", ".wmv", ".wav", ".mov"};
    private static final String[] DOCUMENT_EXTENSIONS = {".zip", ".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".rar"};
    private static final String[] IMAGE_EXTENSIONS = {".jpeg", ".gif", ".png", ".bmp", ".webp", ".jpg"};

    /**
     * Type codes are the keys for getTotalSize, deleteByType, getFilesByType and getCount; the
     * first four also equal the tabStates index of their tab.
     */
    public static final int TYPE_LARGE_FILE = 0;
    public static final int TYPE_DUPLICATE = 1;
    public static final int TYPE_APP = 2;
    public static final int TYPE_SIMILAR = 3;
    public static final int TYPE_AUDIO = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_DOCUMENT = 7;
    public static final int TYPE_IMAGE = 8;

    /**
     * Each list LiveData is filled by one load method and then changed in place by the delete
     * methods, which remove entries without setting a new value.
     */
    public final MutableLiveData<List<FileItem>> largeFiles = new MutableLiveData<>();
    public final MutableLiveData<List<FileGroup>> duplicateGroups = new MutableLiveData<>();
    public final MutableLiveData<List<AppCacheGroup>> apps = new MutableLiveData<>();
    public final MutableLiveData<List<FileGroup>> similarGroups = new MutableLiveData<>();
    public final MutableLiveData<List<FileItem>> imageFiles = new MutableLiveData<>();
    public final MutableLiveData<List<FileItem>> videoFiles = new MutableLiveData<>();
    public final MutableLiveData<List<FileItem>> audioFiles = new MutableLiveData<>();
    public final MutableLiveData<List<FileItem>> documentFiles = new MutableLiveData<>();


    /**
     * Receives the type code of whichever tab load finished most recently.
     */
    public final MutableLiveData<Integer> loadedType = new MutableLiveData<>();
    public final MutableLiveData<Integer> cleanState = new MutableLiveData<>();
    /**
     * Set to the bytes freed by the last delete; resultType names the type it belongs to.
     */
    public final MutableLiveData<Long> selectedSize = new MutableLiveData<>();
    /**
     * Posted once per deleted path, from inside the delete loops.
     */
    public final MutableLiveData<String> deletedPath = new MutableLiveData<>();
    public final MutableLiveData<Object> refreshSignal = new MutableLiveData<>();

    public final MutableLiveData<Integer> resultType = new MutableLiveData<>();

    /**
     * Four entries in type order, so get(0) to get(3) match TYPE_LARGE_FILE to TYPE_SIMILAR; each
     * tab loader sets its entry's state to 1 when its result arrives.
     */
    public final List<BaseAdapter.ViewBean> tabStates = new ArrayList<>();

    public MediaCleanViewModel(@NonNull Application application) {
        super(application);
        tabStates.add(new BaseAdapter.ViewBean(2, TYPE_LARGE_FILE, 0));
        tabStates.add(new BaseAdapter.ViewBean(2, TYPE_DUPLICATE, 0));
        tabStates.add(new BaseAdapter.ViewBean(2, TYPE_APP, 0));
        tabStates.add(new BaseAdapter.ViewBean(2, TYPE_SIMILAR, 0));
    }

    /**
     * The five scans are independent async jobs whose results arrive in no fixed order, so
     * observers of loadedType see one update per finished tab.
     */
    public void refreshAll() {
        loadLargeFiles();
        loadSimilarGroups();
        loadDuplicateGroups();
        loadApps();
        scanMediaFiles();
    }

    public void loadLargeFiles() {
        loadFiles(SCAN_LARGE_FILES);
    }

    /**
     * Shared by deleteFiles, deleteApps and deleteSimilarGroups: each resets it to zero when it
     * starts and adds freed bytes, so getPendingSize reflects the most recent delete.
     */
    private long pendingSize = 0;

    /**
     * Walks every row of the MediaStore external files table, keeps rows whose path still exists
     * on disk, and sorts them into four lists by extension; a file may match more than one list or
     * none. The results are posted straight to the LiveData, and the Object emitted at the end
     * only signals completion to an empty subscriber.
     */
    public void scanMediaFiles() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            Cursor cursor = null;
            try {
                Uri uri = MediaStore.Files.getContentUri("external");
                String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
                cursor = BaseApplication.getInstance().getContentResolver().query(uri, projection, null, null, null);
                // Without a cursor nothing is emitted
                if (cursor == null) {
                    return;
                }
                int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                List<FileItem> audioFiles = new ArrayList<>();
                List<FileItem> documentFiles = new ArrayList<>();
                List<FileItem> imageFiles = new ArrayList<>();
                List<FileItem> videoFiles = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathIndex);
                    // MediaStore rows can name files already gone from disk, so the exists check
                    // drops those rows before a FileItem is built.
                    File file = new File(path);
                    if (file.exists()) {
                        FileItem item = new FileItem(file);
                        for (String extension : AUDIO_EXTENSIONS) {
                            if (path.endsWith(extension)) {
                                audioFiles.add(item);
                                break;
                            }
                        }
                        for (String extension : VIDEO_EXTENSIONS) {
                            if (path.endsWith(extension)) {
                                videoFiles.add(item);
                                break;
                            }
                        }
                        for (String extension : DOCUMENT_EXTENSIONS) {
                            if (path.endsWith(extension)) {
                                documentFiles.add(item);
                                break;
                            }
                        }
                        for (String extension : IMAGE_EXTENSIONS) {
                            if (path.endsWith(extension)) {
                                imageFiles.add(item);
                                break;
                            }
                        }
                    }
                }
                // Results bypass the emitter and are posted here; if any step above throws, the
                // catch prints it and none of the four lists is updated.
                this.audioFiles.postValue(audioFiles);
                this.videoFiles.postValue(videoFiles);
                this.imageFiles.postValue(imageFiles);
                this.documentFiles.postValue(documentFiles);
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
            }
            // Reached after success and after a caught exception, but not after the early return
            // for a null cursor.
            emitter.onNext(new Object());
            emitter.onComplete();
        }).compose(new SchedulerTransformer<>()).subscribe(s -> {
        }, t -> {
        });
    }

    @SuppressLint("CheckResult")
    public void loadApps() {
        // ResidueScanner drives the emitter through ScanResultCallback, so when and whether a list
        // arrives depends on that callback; on success the app list fills tab index 2.
        Observable.create((ObservableOnSubscribe<List<AppCacheGroup>>) emitter -> new ResidueScanner().scan(new ScanResultCallback(this, emitter))).compose(new SchedulerTransformer<List<AppCacheGroup>>()).subscribe(cacheGroups -> {
            apps.setValue(cacheGroups);
            tabStates.get(2).setState(1);
            loadedType.setValue(2);
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void loadSimilarGroups() {
        Observable.create((ObservableOnSubscribe<List<FileGroup>>) emitter -> {
            // The similar tab is filled from StorageUtils.findDuplicateFiles; the result goes to
            // similarGroups and marks tab index 3 loaded.
            emitter.onNext(StorageUtils.findDuplicateFiles());
            emitter.onComplete();
        }).compose(new SchedulerTransformer<List<FileGroup>>()).subscribe(groups -> {
            similarGroups.setValue(groups);
            tabStates.get(3).setState(1);
            loadedType.setValue(TYPE_SIMILAR);
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void loadFiles(int size) {
        Observable.create((ObservableOnSubscribe<List<FileItem>>) emitter -> {
            // size is passed unchanged to StorageUtils.queryLargeMediaFiles; the result replaces
            // largeFiles and marks tab index 0 loaded.
            emitter.onNext(StorageUtils.queryLargeMediaFiles(size));
            emitter.onComplete();
        }).compose(new SchedulerTransformer<List<FileItem>>()).subscribe(items -> {
            largeFiles.setValue(items);
            tabStates.get(0).setState(1);
            loadedType.setValue(0);
        }, throwable -> {
        });
    }

    public long getPendingSize() {
        return pendingSize;
    }

    /**
     * Sort in descending order by last modified time
     */
    public List<FileItem> sortBySizeDesc(List<FileItem> files) {
        // Sorts a copy, so the caller's list keeps its order, and null entries compare equal to
        // anything. The comparator returns -1 when lhs is newer: times 200 and 100 give diff 100,
        // so the file at 200 comes first.
        List<FileItem> resultList = new ArrayList<>(files);
        Collections.sort(resultList, (lhs, rhs) -> {
            if (lhs == null || rhs == null) {
                return 0;
            }
            long lsz = lhs.getLastModified();
            long rsz = rhs.getLastModified();
            long diff = lsz - rsz;
            return diff == 0 ? 0 : (diff < 0 ? 1 : -1);
        });
        return resultList;
    }

    /**
     * Loads the groups of the duplicate tab
     */
    @SuppressLint("CheckResult")
    public void loadDuplicateGroups() {
        Observable.create((ObservableOnSubscribe<List<FileGroup>>) emitter -> {
            // ApkScanner reports through an InstalledAppsLoader that holds this emitter; that
            // loader decides which groups are emitted, and they become duplicateGroups and mark
            // tab index 1 loaded.
            new ApkScanner().scan(new InstalledAppsLoader(this, emitter));
        }).compose(new SchedulerTransformer<List<FileGroup>>()).subscribe(groups -> {
            duplicateGroups.setValue(groups);
            tabStates.get(1).setState(1);
            loadedType.setValue(1);
        }, __ -> {
        });
    }

    /**
     * Get the total size of all files/folders of the given type.
     */
    public long getTotalSize(int type) {
        long size = 0;
        switch (type) {
            case TYPE_VIDEO:
            case TYPE_IMAGE:
            case TYPE_AUDIO:
            case TYPE_DOCUMENT:
            case TYPE_DUPLICATE:
            case TYPE_LARGE_FILE:
                // For TYPE_DUPLICATE this is a newly built flat list of every group's files; for
                // the other types it is the LiveData's own list, which stays null until that scan
                // has posted.
                List<FileItem> arrayList = getFilesByType(type);
                if (arrayList != null) {
                    for (FileItem item : arrayList) {
                        size += item.getSize();
                    }
                }
                break;

            // Similar and app totals come from each group's getTotalSize rather than from summing
            // files here; an unknown type returns 0.
            case TYPE_SIMILAR:
                List<FileGroup> list = similarGroups.getValue();
                if ((list != null) && !list.isEmpty()) {
                    for (FileGroup group : list) {
                        size += group.getTotalSize();
                    }
                }
                break;
            case TYPE_APP:
                List<AppCacheGroup> cacheGroups = apps.getValue();
                if ((cacheGroups != null) && !cacheGroups.isEmpty()) {
                    for (AppCacheGroup group : cacheGroups) {
                        size += group.getTotalSize();
                    }
                }
                break;
        }
        return size;
    }

    /**
     * File-list types go through deleteFiles and the grouped types through their own deleters; any
     * other code does nothing.
     */
    public void deleteByType(int type) {
        switch (type) {
            case TYPE_LARGE_FILE:
            case TYPE_DUPLICATE:
            case TYPE_IMAGE:
            case TYPE_AUDIO:
            case TYPE_VIDEO:
            case TYPE_DOCUMENT:
                deleteFiles(type, getFilesByType(type));
                break;
            case TYPE_SIMILAR:
                deleteSimilarGroups();
                break;
            case TYPE_APP:
                deleteApps();
                break;
        }
    }

    /**
     * The callback receives the selected count, the selected bytes and whether every app is
     * checked, and it is not called when the app list is null or empty. Example: three apps, two
     * of them checked with 10 and 20 bytes, give (2, 30, false).
     */
    public void queryAppSelection(FileIndex.StatusCallback callback) {
        int selectedCount = 0;
        int totalCount = 0;
        long selectedSize = 0;
        List<AppCacheGroup> groups = apps.getValue();
        if ((groups != null) && !groups.isEmpty()) {
            totalCount = groups.size();
            for (AppCacheGroup group : groups) {
                if (group.isChecked()) {
                    selectedCount++;
                    selectedSize += group.getTotalSize();
                }
            }
            if (callback != null) {
                callback.onStatus(selectedCount, selectedSize, selectedCount > 0 && (selectedCount == totalCount));
            }
        }
    }

    /**
     * Deletes each item whose isDeleted flag is set by setFilesSelected or the UI, removes it from
     * the given list in place and emits the freed bytes. For TYPE_DUPLICATE that list is the flat
     * list from getFilesByType, so the removals leave the groups in duplicateGroups as they were.
     */
    @SuppressLint("CheckResult")
    private void deleteFiles(int type, final List<FileItem> files) {
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            pendingSize = 0;
            if ((files != null) && !files.isEmpty()) {
                String path;
                Iterator<FileItem> iterator = files.iterator();
                while (iterator.hasNext()) {
                    FileItem file = iterator.next();
                    if (file.isDeleted()) {
                        path = file.getPath();
                        FileUtils.deleteFileByPath(path);
                        file.setSelected(true);
                        // Removing through the iterator keeps the loop valid while the list
                        // shrinks; calling remove on the list itself would throw
                        // ConcurrentModificationException.
                        iterator.remove();
                        deletedPath.postValue(path);
                        pendingSize += file.getSize();
                    }
                }
                emitter.onNext(pendingSize);
            } else {
                emitter.onNext(0L);
            }
            emitter.onComplete();
        }).compose(new SchedulerTransformer<Long>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long size) throws Exception {
                // A null or empty list still emits 0L, so observers always get a result with
                // resultType set to this type; duplicate deletes also post a bus message with code
                // 258.
                selectedSize.setValue(size);
                resultType.setValue(type);
                if (type == TYPE_DUPLICATE) {
                    EventBusUtils.postMessage(new BusMessage<>(258));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Returns null for any type it doesn't handle, including TYPE_SIMILAR and TYPE_APP, whose
     * callers read their own group lists.
     */
    private List<FileItem> getFilesByType(int type) {
        List<FileItem> arrayList = null;
        if (type == TYPE_LARGE_FILE) {
            arrayList = largeFiles.getValue();
        } else if (type == TYPE_DUPLICATE) {
            arrayList = new ArrayList<>();
            List<FileGroup> duplicateList = duplicateGroups.getValue();
            if (duplicateList != null) {
                for (FileGroup group : duplicateList) {
                    List<FileItem> list = group.getFiles();
                    if ((list != null) && !list.isEmpty()) {
                        arrayList.addAll(list);
                    }
                }
            }
        } else if (type == TYPE_IMAGE) {
            arrayList = imageFiles.getValue();
        } else if (type == TYPE_AUDIO) {
            arrayList = audioFiles.getValue();
        } else if (type == TYPE_VIDEO) {
            arrayList = videoFiles.getValue();
        } else if (type == TYPE_DOCUMENT) {
            arrayList = documentFiles.getValue();
        }
        return arrayList;
    }

    /**
     * Sets isChecked on every non-null app group; queryAppSelection and deleteApps read that flag.
     */
    public void setAppsSelected(boolean selected) {
        List<AppCacheGroup> groups = apps.getValue();
        if ((groups != null) && !groups.isEmpty()) {
            for (AppCacheGroup group : groups) {
                if (group != null) {
                    group.setChecked(selected);
                }
            }
        }
    }

    /**
     * Unlike queryAppSelection, this calls the callback even for a missing or empty list, with (0,
     * 0, false). The all-selected flag needs at least one marked file and no unmarked ones, and
     * null entries count toward the total without ever being marked, so any null entry keeps the
     * flag false.
     */
    public void queryFileSelection(int type, FileIndex.StatusCallback callback) {
        int selectedCount = 0;
        int totalCount = 0;
        long selectedSize = 0;
        List<FileItem> arrayList = getFilesByType(type);
        if ((arrayList != null) && !arrayList.isEmpty()) {
            totalCount = arrayList.size();
            for (FileItem item : arrayList) {
                if (item != null) {
                    if (item.isDeleted()) {
                        selectedCount++;
                        selectedSize += item.getSize();
                    }
                }
            }
        }
        if (callback != null) {
            callback.onStatus(selectedCount, selectedSize, selectedCount > 0 && (selectedCount == totalCount));
        }
    }

    /**
     * For TYPE_DUPLICATE the flat list holds the same FileItem objects as the groups, because
     * addAll adds references, so the flags set here show up inside duplicateGroups too.
     */
    public void setFilesSelected(int type, boolean selected) {
        List<FileItem> arrayList = getFilesByType(type);
        if ((arrayList != null) && !arrayList.isEmpty()) {
            for (FileItem file : arrayList) {
                if (file != null) {
                    file.setDeleted(selected);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public void deleteApps() {
        // For each checked app, deletes every residue path and counts only the paths that
        // deleteFileOrDir reports as removed, then drops the app from the list whether or not
        // every path went. With no app list the observable neither emits nor completes, so no
        // result is reported.
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            pendingSize = 0;
            List<AppCacheGroup> groups = apps.getValue();
            if (groups != null) {
                Iterator<AppCacheGroup> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    AppCacheGroup app = iterator.next();
                    if (app.isChecked()) {
                        for (RubbishRecord cache : app.getItems()) {
                            if (FileUtils.deleteFileOrDir(cache.filePath)) {
                                pendingSize += cache.size;
                                deletedPath.postValue(cache.filePath);
                            }
                        }
                        iterator.remove();
                    }
                }
                emitter.onNext(pendingSize);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer<Long>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long size) throws Exception {
                // The bus message with code 259 is posted after every app delete, even when no app
                // was checked.
                selectedSize.setValue(size);
                resultType.setValue(TYPE_APP);
                EventBusUtils.postMessage(new BusMessage<>(259));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * The all-selected flag is true only when no group's first file is marked and every later file
     * is, which is the state setSimilarGroupsSelected(true) produces. Example: two groups of two
     * files with only the second files marked give (2, their combined size, true), and marking a
     * first file as well turns the flag false. The callback is skipped when there are no groups.
     */
    public void queryGroupSelection(FileIndex.StatusCallback callback) {
        int selectedCount = 0;
        long selectedSize = 0;
        boolean firstSelected = true;
        boolean othersSelected = true;
        List<FileGroup> groups = similarGroups.getValue();
        if ((groups != null) && !groups.isEmpty()) {
            for (FileGroup group : groups) {
                List<FileItem> files = group.getFiles();
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    FileItem item = files.get(i);
                    if (i == 0) {
                        if (item.isDeleted()) {
                            selectedCount++;
                            firstSelected = false;
                            selectedSize += item.getSize();
                        }
                    } else {
                        if (item.isDeleted()) {
                            selectedCount++;
                            selectedSize += item.getSize();
                        } else {
                            othersSelected = false;
                        }
                    }
                }
            }
            if (callback != null) {
                callback.onStatus(selectedCount, selectedSize, firstSelected && othersSelected);
            }
        }
    }

    /**
     * Counts files for large and duplicate, all files across the similar groups, and groups for
     * apps; the media types return 0.
     */
    public int getCount(int type) {
        int count = 0;
        switch (type) {
            case TYPE_DUPLICATE:
            case TYPE_LARGE_FILE:
                List<FileItem> arrayList = getFilesByType(type);
                if (arrayList != null) {
                    count = arrayList.size();
                }

                break;
            case TYPE_SIMILAR:
                List<FileGroup> groups = similarGroups.getValue();
                if ((groups != null) && !groups.isEmpty()) {
                    for (FileGroup group : groups) {
                        count += group.getFiles().size();
                    }
                }
                break;
            case TYPE_APP:
                List<AppCacheGroup> cacheGroups = apps.getValue();
                if ((cacheGroups != null) && !cacheGroups.isEmpty()) {
                    count = cacheGroups.size();
                }
                break;
        }
        return count;
    }

    /**
     * group.setSelected stores the requested state on the group itself, while the per-file flags
     * set below decide what gets deleted.
     */
    public void setSimilarGroupsSelected(boolean selected) {
        List<FileGroup> groups = similarGroups.getValue();
        if ((groups != null) && !groups.isEmpty()) {
            for (FileGroup group : groups) {
                group.setSelected(selected);
                List<FileItem> files = group.getFiles();
                for (int i = 0; i < files.size(); i++) {
                    FileItem item = files.get(i);
                    if (i == 0) {
                        // The first file of each group is always kept
                        item.setDeleted(false);
                    } else {
                        item.setDeleted(selected);
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public void deleteSimilarGroups() {
        // Deletes the marked files of each similar group in place, then removes any group left
        // with one file or none. Example: a group of three with its last two files marked loses
        // both, keeps one file and is removed, and those two sizes are added to pendingSize.
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            pendingSize = 0;
            List<FileGroup> groups = similarGroups.getValue();
            if ((groups != null) && !groups.isEmpty()) {
                Iterator<FileGroup> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    FileGroup group = iterator.next();
                    List<FileItem> items = group.getFiles();
                    Iterator<FileItem> iter = items.iterator();
                    while (iter.hasNext()) {
                        FileItem item = iter.next();
                        if (item.isDeleted()) {
                            String path = item.getPath();
                            FileUtils.deleteFileByPath(path);
                            item.setSelected(true);
                            // Both this removal and the group removal below change the lists that
                            // similarGroups already holds, with no new value posted.
                            iter.remove();
                            deletedPath.postValue(path);
                            pendingSize += item.getSize();
                        }
                    }
                    if (items.isEmpty() || (items.size() == 1)) {
                        iterator.remove();
                    }
                }
                emitter.onNext(pendingSize);
                emitter.onComplete();
            } else {
                emitter.onNext(0L);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer<Long>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long size) throws Exception {
                selectedSize.setValue(size);
                resultType.setValue(TYPE_SIMILAR);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Groups files by the formatted date of their last modification, and LinkedHashMap keeps dates
     * in first-seen order, so a list sorted newest first gives the newest date group first.
     * Example: files dated A, B, A give group A with two files, then group B with one. Every group
     * starts expanded.
     */
    public List<FileGroup> groupFilesByDate(List<FileItem> files) {
        String date;
        List<FileItem> items;
        Map<String, List<FileItem>> map = new LinkedHashMap<>();
        for (FileItem video : files) {
            date = DateUtils2.formatDateMillis(video.getLastModified());
            items = map.get(date);
            if (items == null) {
                items = new ArrayList<>();
                map.put(date, items);
            }
            items.add(video);
        }
        List<FileGroup> groups = new ArrayList<>();
        for(Map.Entry<String, List<FileItem>> entry : map.entrySet()) {
            FileGroup group = new FileGroup(entry.getKey(), entry.getValue());
            group.setExpanded(true);
            groups.add(group);
        }
        return groups;
    }

}
