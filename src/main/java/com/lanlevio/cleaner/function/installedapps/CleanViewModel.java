package com.lanlevio.cleaner.function.installedapps;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.db.RubbishHelper;
import com.lanlevio.cleaner.function.cache.AdGarbageScanner;
import com.lanlevio.cleaner.function.cache.ResidueScanner;
import com.lanlevio.cleaner.function.cache.ScanCallback;
import com.lanlevio.cleaner.function.cache.ScanUtils;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.base.BaseApplication;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Junk scan of the home card (app cache, ad garbage, uninstall residue) and its one-key clean.
 * The groups list keeps one instance, so adapters built from it see every later change.
 */
public class CleanViewModel extends ViewModel {

    private static final int INDEX_TEMP = 0;
    private static final int INDEX_RESIDUE = 2;

    public final MutableLiveData<String> sizeText = new MutableLiveData<>();
    public final MutableLiveData<List<CleanCategory>> groups = new MutableLiveData<>();
    public final MutableLiveData<AppCacheGroup> itemUpdates = new MutableLiveData<>();
    public final MutableLiveData<Object> scanStatus = new MutableLiveData<>();

    public long cleanedBytes;

    private final List<CleanCategory> categories = new ArrayList<>();

    private final ScanCallback.ScanListener progressListener = new ScanCallback.ScanListener() {
        @Override
        public void onGroupFound(AppCacheGroup group) {
            itemUpdates.postValue(group);
        }

        @Override
        public void onScanFinished(CleanCategory category) {
        }
    };

    public void startScan() {
        Observable.create((ObservableOnSubscribe<List<CleanCategory>>) emitter -> {
            List<CleanCategory> result = new ArrayList<>();
            result.add(scanTemp());
            result.add(runScanner(new AdGarbageScanner()));
            result.add(runScanner(new ResidueScanner()));
            emitter.onNext(result);
            emitter.onComplete();
        }).compose(new SchedulerTransformer<List<CleanCategory>>()).subscribe(result -> {
            categories.clear();
            categories.addAll(result);
            publish();
        });
    }

    public void refreshResidue() {
        refresh(INDEX_RESIDUE);
    }

    public void refreshTemp() {
        refresh(INDEX_TEMP);
    }

    private void refresh(final int index) {
        if (categories.size() <= index) {
            return;
        }
        Observable.create((ObservableOnSubscribe<CleanCategory>) emitter -> {
            emitter.onNext(index == INDEX_TEMP ? scanTemp() : runScanner(new ResidueScanner()));
            emitter.onComplete();
        }).compose(new SchedulerTransformer<CleanCategory>()).subscribe(category -> {
            categories.set(index, category);
            publish();
        });
    }

    public long getTotalSize() {
        long size = 0;
        for (CleanCategory category : categories) {
            size += category.getTotalSize();
        }
        return size;
    }

    public long getSelectedSize(boolean all) {
        long size = 0;
        for (CleanCategory category : categories) {
            size += all ? category.getTotalSize() : category.getCheckedSize();
        }
        return size;
    }

    /**
     * Deletes the checked groups, or every group when all is true. cleanedBytes then holds the
     * bytes of this clean, and the cleaned groups leave their categories.
     */
    public void cleanSelected(boolean all) {
        cleanedBytes = 0;
        for (CleanCategory category : categories) {
            Iterator<AppCacheGroup> iterator = category.getGroups().iterator();
            while (iterator.hasNext()) {
                AppCacheGroup group = iterator.next();
                if (!all && !group.isChecked()) {
                    continue;
                }
                for (RubbishRecord record : group.getItems()) {
                    FileUtils.deleteFileOrDir(record.filePath);
                }
                cleanedBytes += group.getTotalSize();
                iterator.remove();
                itemUpdates.setValue(group);
            }
        }
        publish();
    }

    private void publish() {
        for (CleanCategory category : categories) {
            category.setExpanded(!category.getGroups().isEmpty()
                    && category.getCheckedSize() == category.getTotalSize());
        }
        sizeText.setValue(FileUtils.formatFileSize(getTotalSize()));
        groups.setValue(categories);
    }

    private CleanCategory runScanner(ScanCallback scanner) {
        final CleanCategory[] result = new CleanCategory[1];
        scanner.scan(new ScanCallback.ScanListener() {
            @Override
            public void onGroupFound(AppCacheGroup group) {
                progressListener.onGroupFound(group);
            }

            @Override
            public void onScanFinished(CleanCategory category) {
                result[0] = category;
            }
        });
        return result[0];
    }

    /**
     * Cache rows of installed apps; there is no scanner of its own for them.
     */
    private CleanCategory scanTemp() {
        CleanCategory category = new CleanCategory("缓存垃圾", new ArrayList<>());
        Map<String, List<RubbishRecord>> items = ScanUtils.groupByPackage(
                RubbishHelper.getItemsIn(AppUtils.getInstalledPackageNames(BaseApplication.getInstance())));
        for (String key : items.keySet()) {
            AppCacheGroup group = new AppCacheGroup(key, AppUtils.getAppName(BaseApplication.getInstance(), key));
            for (RubbishRecord record : items.get(key)) {
                record.filePath = ScanUtils.toCachePath(record.filePath);
                long size = FileUtils.getDirSize(new File(record.filePath));
                record.size = size;
                group.addItem(record, size);
            }
            progressListener.onGroupFound(group);
            if (group.getTotalSize() > 0) {
                group.setChecked(true);
                category.addGroup(group);
            }
        }
        return category;
    }
}
