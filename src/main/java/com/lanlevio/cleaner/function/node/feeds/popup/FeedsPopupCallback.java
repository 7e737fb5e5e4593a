/*
 * Contract between FeedsPopupController and a popup style: the style builds the popup view from
 * the target item and records the exposure, click, close, misclick, download and install events
 * that the controller reports.
 */
package com.lanlevio.cleaner.function.node.feeds.popup;

import android.view.View;

import node.data.FeedItem;

public interface FeedsPopupCallback {
    /**
     * 创建view，View绑定数据交由实现代码实现
     */
    View createView(FeedItem item, String filePath);

    /**
     * 下载完成回调
     */
    void onInstalled(String packageName);

    /**
     * 下载失败回调
     */
    void onDownloadFailed();

    /**
     * 点击事件，实现代码需要实现点击事件埋点
     */
    void onClick();

    /**
     * 关闭事件，实现代码需要实现点击事件埋点
     */
    void onClose();

    /**
     * 展示事件，实现代码需要实现展示事件埋点
     */
    void onExposed();

    /**
     * 误点击事件，实现代码需要实现点击事件埋点
     */
    void onMisclick();

    /**
     * 安装完成事件
     */
    void onEvent(String tag);
}
