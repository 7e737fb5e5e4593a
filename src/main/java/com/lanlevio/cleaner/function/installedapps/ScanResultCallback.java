/*
 * Bridges a scan listener to an Rx emitter. Per-group callbacks are ignored; only the finished
 * category's group list is emitted, and then the stream completes.
 */
package com.lanlevio.cleaner.function.installedapps;

import com.lanlevio.cleaner.function.cache.ScanCallback;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;

import io.reactivex.ObservableEmitter;

import java.util.List;

class ScanResultCallback implements ScanCallback.ScanListener {

    final MediaCleanViewModel owner;
    final ObservableEmitter emitter;

    ScanResultCallback(MediaCleanViewModel owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onGroupFound(AppCacheGroup item) {

    }

    @Override
    public void onScanFinished(CleanCategory category) {
        // A null category neither emits nor completes, so the subscriber is left waiting.
        if (category != null) {
            List<AppCacheGroup> groups = category.getGroups();
            emitter.onNext(groups);
            emitter.onComplete();
        }
    }
}
