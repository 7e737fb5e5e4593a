package com.lanlevio.cleaner.function.installedapps;

import com.lanlevio.cleaner.model.PathEntry;

import java.util.Comparator;

// Largest entry first.
class SizeDescendingComparator implements Comparator<PathEntry> {
    final AppUninstallViewModel viewModel;

    SizeDescendingComparator(AppUninstallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int compare(PathEntry l, PathEntry r) {
        return Long.compare(r.size, l.size);
    }
}
