// Stand-in for the Baidu content (CPU) SDK com.baidu.mobads.sdk.api: only the members the app calls, no network.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.AdPlaceholder;

/** A content request answers one page of items built from the channel and page number. */
public class NativeCPUManager {
    private final CPUAdListener listener;
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appSid, CPUAdListener listener) {
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {}

    public void setLpFontSize(CpuLpFontSize size) {}

    public void setLpDarkMode(boolean dark) {}

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRequestTimeoutMillis(int millis) {}

    public void loadAd(int page, int channelId, boolean needPhoneInfo) {
        long now = System.currentTimeMillis();
        List<IBasicCPUData> items = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            items.add(new CPUItem(channelId, page, i, now));
        }
        AdPlaceholder.post(() -> listener.onAdLoaded(items));
    }

    public interface CPUAdListener {
        default void onAdLoaded(List<IBasicCPUData> list) {}

        default void onAdError(String message, int code) {}

        default void onDisLikeAdClick(int position, String reason) {}

        default void onAdStatusChanged(String event) {}

        default void onVideoDownloadSuccess() {}

        default void onVideoDownloadFailed() {}
    }
}
