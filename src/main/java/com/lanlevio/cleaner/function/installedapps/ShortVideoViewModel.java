/*
 * Finds video files under the cache folders that VideoCacheScanner reports, shows them grouped per
 * app, and deletes the selected ones. scanVideos expands each reported path into individual
 * preselected video files and publishes the groups. deleteSelected removes the selected files from
 * disk and from those same group lists, then publishes the bytes freed. Both post an AdRecord with
 * the remaining selected size: false after a scan, true after a deletion.
 */
package com.lanlevio.cleaner.function.installedapps;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.function.ad.AdRecord;
import com.lanlevio.cleaner.function.cache.ScanCallback;
import com.lanlevio.cleaner.function.cache.VideoCacheScanner;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.scan.rubbish.RubbishFile;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileTypeUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoViewModel extends ViewModel {

    public final MutableLiveData<List<AppRubbishGroup>> groups = new MutableLiveData<>();
    public final MutableLiveData<Long> totalSize = new MutableLiveData<>();

    public final MutableLiveData<RubbishFile> deletedItem = new MutableLiveData<>();

    /**
     * Bytes actually freed by the last deleteSelected run, reset at its start.
     */
    public long selectedSize;


    /**
     * Sums each group's selected size, and gives zero when no groups are loaded.
     */
    private long calculateTotalSize() {
        long size = 0;
        if (groups.getValue() != null && groups.getValue().size() > 0) {
            for (AppRubbishGroup group : groups.getValue()) {
                size += group.getSelectedSize();
            }
        }
        return size;
    }


    public void scanVideos() {
        Observable.create(new ObservableOnSubscribe<List<AppCacheGroup>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<AppCacheGroup>> emitter) throws Exception {
                        new VideoCacheScanner()
                                .scan(new ScanCallback.ScanListener() {
                                    @Override
                                    public void onGroupFound(AppCacheGroup group) {

                                    }

                                    @Override
                                    public void onScanFinished(CleanCategory category) {
                                        // Dereferences the category without a null check. The scan
                                        // runs when the Observable is subscribed.
                                        emitter.onNext(category.getGroups());
                                        emitter.onComplete();
                                    }
                                });
                    }
                }).map(new Function<List<AppCacheGroup>, List<AppRubbishGroup>>() {
                    @Override
                    public List<AppRubbishGroup> apply(List<AppCacheGroup> cacheGroups) throws Exception {
                        List<AppRubbishGroup> group = new ArrayList<>();
                        // Each record's path is walked recursively, so a folder contributes every
                        // video file beneath it. Groups start expanded.
                        for (AppCacheGroup cacheGroup : cacheGroups) {
                            AppRubbishGroup rubbishGroup = new AppRubbishGroup(cacheGroup.getLabel(), cacheGroup.getPackageName());
                            List<RubbishRecord> items = cacheGroup.getItems();
                            for (RubbishRecord item : items) {
                                File file = new File(item.filePath);
                                collectFiles(file, rubbishGroup);
                            }
                            rubbishGroup.setExpanded(true);
                            group.add(rubbishGroup);
                        }
                        return group;
                    }
                }).compose(new SchedulerTransformer<>())
                .subscribe(new Consumer<List<AppRubbishGroup>>() {
                    @Override
                    public void accept(List<AppRubbishGroup> rubbishGroups) throws Exception {
                        groups.setValue(rubbishGroups);
                        EventBus.getDefault()
                                .post(new AdRecord("key_main_entry_short_video", calculateTotalSize(), false));
                    }
                });
    }

    /**
     * Iterator.remove lets the loop drop entries while walking each group's list. A selected file
     * leaves the list even when deletion fails, but only successful deletions count toward the
     * freed size. For example, with 3 MB and 5 MB files selected and the second deletion failing,
     * the result is 3 MB and both rows are gone.
     */
    public void deleteSelected() {
        Observable.create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                        selectedSize = 0;
                        if (groups.getValue() != null && groups.getValue().size() > 0) {
                            for (AppRubbishGroup group : groups.getValue()) {
                                Iterator<RubbishFile> iterator = group.getFiles().iterator();
                                while (iterator.hasNext()) {
                                    RubbishFile item = iterator.next();
                                    if (item.selected) {
                                        boolean succ = FileUtils.deleteFileOrDir(item.path);
                                        if (succ) {
                                            selectedSize += item.size;
                                        }
                                        iterator.remove();
                                        // Each removed item is posted. If several posts happen
                                        // before the main thread runs, only the latest is
                                        // delivered, because postValue keeps just the newest
                                        // pending value.
                                        deletedItem.postValue(item);
                                    }
                                }
                            }
                        }
                        emitter.onNext(selectedSize);
                        emitter.onComplete();
                    }
                }).compose(new SchedulerTransformer<>())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        // totalSize holds the bytes freed by this run, not an overall total.
                        totalSize.setValue(size);
                        EventBus.getDefault()
                                .post(new AdRecord("key_main_entry_short_video", calculateTotalSize(), true));
                    }
                });
    }


    /**
     * listFiles returns null for a directory it cannot read, and that directory is skipped.
     * Non-video files are ignored; each video is added preselected with its current length.
     */
    private void collectFiles(File file, AppRubbishGroup group) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    collectFiles(f, group);
                }
            }
        } else {
            if (FileTypeUtils.isVideoFile(file.getAbsolutePath())) {
                group.addFile(new RubbishFile(file.getAbsolutePath(), file.length(), true));
            }
        }
    }
}
