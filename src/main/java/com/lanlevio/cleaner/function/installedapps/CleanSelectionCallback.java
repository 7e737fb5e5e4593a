package com.lanlevio.cleaner.function.installedapps;

import com.lanlevio.cleaner.function.junk.ScanCallback;
import com.lanlevio.cleaner.model.clean.FileItem;

import io.reactivex.ObservableEmitter;

// Reports each cleaned file and then the total of a multi-category clean.
class CleanSelectionCallback implements ScanCallback {
    final ChatCleanViewModel viewModel;
    final ObservableEmitter emitter;

    CleanSelectionCallback(ChatCleanViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onFileFound(FileItem item) {
        viewModel.cleanedBytes += item.getSize();
        viewModel.singleItem.postValue(item);
    }

    @Override
    public void onTotalSize(long size) {
        viewModel.cleanedSize.postValue(size);
        emitter.onComplete();
    }
}
