/*
 * Bridges FileIndex size callbacks into an RxJava emitter: each cleaned file adds its size to the
 * view model's cleanedBytes and is posted to currentItem, then the final total is emitted once and
 * the stream completes.
 */
package com.lanlevio.cleaner.function.installedapps;

import com.lanlevio.cleaner.model.clean.FileIndex;
import com.lanlevio.cleaner.model.clean.FileItem;

import io.reactivex.ObservableEmitter;

// Callback listener
class MediaScanListener implements FileIndex.SizeCallback {
    final ChatCleanViewModel viewModel;
    final ObservableEmitter emitter;

    MediaScanListener(ChatCleanViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onFileCleaned(FileItem item) {
        viewModel.cleanedBytes += item.getSize();
        viewModel.currentItem.postValue(item);
    }

    @Override
    public void onCleaned(long totalSize) {
        emitter.onNext(totalSize);
        emitter.onComplete();
    }
}
