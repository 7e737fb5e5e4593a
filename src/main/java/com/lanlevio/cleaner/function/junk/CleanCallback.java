/*
 * Receives scan events: items found per type code, finished types, and overall completion.
 */
package com.lanlevio.cleaner.function.junk;

import com.lanlevio.cleaner.model.clean.FileItem;

public interface CleanCallback {
    void onTypeFinished(int typeOfWechat);

    void onItemFound(int code, FileItem item);

    void onComplete();
}
