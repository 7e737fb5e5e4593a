/*
 * Popup style B, the one FeedsPopupController sets in register: inflates its layout, fills the
 * icon, title and subtitle from the item, and records controller events against the
 * FEEDS_NODE_POPUP_B page; download failures are not recorded.
 */
package com.lanlevio.cleaner.function.node.feeds.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.view.adapter.MainNodeAdapter;
import com.lib.common.base.BaseApplication;

import node.data.FeedItem;

public class FeedsPopupStyleB implements FeedsPopupCallback {
    @Override
    public View createView(FeedItem item, String filePath) {
        // filePath is ignored. The layout must hold iv_icon, tv_title and tv_subtitle for binding,
        // plus iv_close, cl_container, fl_container and tv_action for the controller's listeners.
        View view = View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_popup_node_b, null);
        ImageView icon = view.findViewById(R.id.iv_icon);
        TextView title = view.findViewById(R.id.tv_title);
        TextView subtitle = view.findViewById(R.id.tv_subtitle);
        icon.setImageResource(MainNodeAdapter.getIconRes(item));
        title.setText(item.title);
        subtitle.setText(item.subtitle);
        return view;
    }

    @Override
    public void onInstalled(String packageName) {
        PageEventTracker.trackDownloadSucceed(AppSaPage.FEEDS_NODE_POPUP_B, packageName);
    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onClick() {
        // Reached from the tv_action button, whose click the controller also uses to start or
        // install the download.
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击放大字体");
    }

    @Override
    public void onClose() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击关闭按钮");
    }

    @Override
    public void onExposed() {
        PageEventTracker.trackPageExposure(AppSaPage.FEEDS_NODE_POPUP_B);
    }

    @Override
    public void onMisclick() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "误点击");
    }

    @Override
    public void onEvent(String tag) {
        PageEventTracker.trackInstallSucceed(AppSaPage.FEEDS_NODE_POPUP_B, tag);
    }

}
