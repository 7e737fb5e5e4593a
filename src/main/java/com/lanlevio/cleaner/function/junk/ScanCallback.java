/*
 * Receives a total size and each found file item from a scan.
 */
package com.lanlevio.cleaner.function.junk;

import com.lanlevio.cleaner.model.clean.FileItem;

public interface ScanCallback {
    void onTotalSize(long size);

    void onFileFound(FileItem item);
}
