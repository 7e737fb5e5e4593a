// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.china.api;

import com.anythink.core.api.ATAdInfo;

public interface ATAppDownloadListener {
    default void onDownloadStart(ATAdInfo info, long total, long current, String fileName, String appName) {}

    default void onDownloadUpdate(ATAdInfo info, long total, long current, String fileName, String appName) {}

    default void onDownloadPause(ATAdInfo info, long total, long current, String fileName, String appName) {}

    default void onDownloadFinish(ATAdInfo info, long total, String fileName, String appName) {}

    default void onDownloadFail(ATAdInfo info, long total, long current, String fileName, String appName) {}

    default void onInstalled(ATAdInfo info, String fileName, String appName) {}
}
