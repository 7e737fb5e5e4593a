/*
 * Turns the result of an app-cache scan into two selectable file groups, installed and
 * uninstalled, and hands them to an RxJava emitter. As a ScanListener it ignores groups as they
 * arrive and does all the work in onScanFinished once the category is complete. For each group it
 * takes only the first record's file and keeps it if that file exists on disk. It then sorts the
 * file by whether the group's package name is in the installed package list. Both groups are
 * emitted even when empty, followed by onComplete.
 */
package com.lanlevio.cleaner.function.installedapps;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.cache.ScanCallback;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.scan.rubbish.RubbishRecord;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class InstalledAppsLoader implements ScanCallback.ScanListener {
    /**
     * Receives one List of FileGroup and is then completed.
     */
    final ObservableEmitter emitter;
    final MediaCleanViewModel appInfoSource;

    InstalledAppsLoader(MediaCleanViewModel appInfoSource, ObservableEmitter emitter) {
        this.appInfoSource = appInfoSource;
        this.emitter = emitter;
    }

    /**
     * Per-group callbacks are ignored, so results come only from the finished category.
     */
    @Override
    public void onGroupFound(AppCacheGroup group) {

    }

    @Override
    public void onScanFinished(CleanCategory category) {
        List<FileGroup> groups = new ArrayList<>();
        List<FileItem> installedItems = new ArrayList<>();
        List<FileItem> uninstalledItems = new ArrayList<>();
        // A null category or a null group list goes straight to emitting two empty groups.
        if (category != null) {
            List<AppCacheGroup> allAppCacheGroups = category.getGroups();
            if (allAppCacheGroups != null) {
                // Fetched once per scan, so every contains check below runs against the same list.
                List<String> installedPkgs = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
                for (AppCacheGroup g : allAppCacheGroups) {
                    List<RubbishRecord> items = g.getItems();
                    if (items != null && items.size() > 0) {
                        // Only the first record of each group becomes a FileItem. A group with
                        // three records still adds at most one item.
                        RubbishRecord it = items.get(0);
                        if (it != null) {
                            File file = new File(it.filePath);
                            // A record whose path no longer exists is left out of both lists.
                            if (file.exists()) {
                                FileItem fileItem = new FileItem(file);
                                // A group's package name is matched against installed package
                                // names, and a match counts as installed.
                                if (installedPkgs.contains(g.getPackageName())) {
                                    installedItems.add(fileItem);
                                } else {
                                    uninstalledItems.add(fileItem);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Both groups start selected and are added installed first, so the emitted list is always
        // ordered installed, then uninstalled.
        FileGroup installedGroup = new FileGroup(BaseApplication.getInstance().getString(R.string.installed), installedItems);
        installedGroup.setSelected(true);
        groups.add(installedGroup);
        FileGroup uninstalledGroup = new FileGroup(BaseApplication.getInstance().getString(R.string.uninstalled), uninstalledItems);
        uninstalledGroup.setSelected(true);
        groups.add(uninstalledGroup);
        // One onNext followed by onComplete, so the subscriber gets a single result per scan.
        emitter.onNext(groups);
        emitter.onComplete();
    }
}
