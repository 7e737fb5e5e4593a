/*
 * Popup style A: inflates a fixed layout without binding the item or the path, and records each
 * controller event against the FEEDS_NODE_POPUP_A page; download failures are not recorded.
 */
package com.lanlevio.cleaner.function.node.feeds.popup;

import android.view.View;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lib.common.base.BaseApplication;

import node.data.FeedItem;

public class FeedsPopupStyleA implements FeedsPopupCallback {
    @Override
    public View createView(FeedItem item, String filePath) {
        // Neither item nor filePath is used. The layout must still contain iv_close, cl_container,
        // fl_container and tv_action, because the controller sets listeners on them by id.
        return View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_popup_node_a, null);
    }

    @Override
    public void onInstalled(String packageName) {
        PageEventTracker.trackDownloadSucceed(AppSaPage.FEEDS_NODE_POPUP_A, packageName);
    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onClick() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "点击立即前往");
    }

    @Override
    public void onClose() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "点击关闭按钮");
    }

    @Override
    public void onExposed() {
        PageEventTracker.trackPageExposure(AppSaPage.FEEDS_NODE_POPUP_A);
    }

    @Override
    public void onMisclick() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "误点击");
    }

    @Override
    public void onEvent(String tag) {
        // tag is the installed package name that the controller's onReceive passes in.
        PageEventTracker.trackInstallSucceed(AppSaPage.FEEDS_NODE_POPUP_A, tag);
    }
}
