/*
 * Runs the main-page promotion list of downloadable packages. loadNodes picks the feed items whose
 * ids the main-scene config names and seeds each item's status from its download and install
 * state. handleNodeClick then installs, launches or downloads the clicked item, and the download
 * callback and the package-added broadcast move the status on. Download results, progress and
 * detected installs are posted as AdItem on the default EventBus. The single shared instance keeps
 * one NodeDownloader per FeedItem in downloaderMap across calls, and register must run before
 * onReceive can get install broadcasts.
 */
package com.lanlevio.cleaner.function.node.mainscene;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.function.ad.AdItem;
import com.lanlevio.cleaner.function.node.NodeDownloader;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.MachineUtils;
import com.lib.common.utils.ToastUtils;

import node.data.FeedItem;
import node.data.FeedRuleConfig;
import node.data.PopupConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页导量相关
 */
public final class MainSceneReceiver extends BroadcastReceiver {
    private static final String TAG = "MainItemScene";
    /**
     * Single instance handed out by getInstance, so click handling, downloads and the broadcast
     * receiver all share one downloader map.
     */
    private static final MainSceneReceiver INSTANCE = new MainSceneReceiver();

    private List<FeedItem> nodeList = new ArrayList<>();
    /**
     * Holds one downloader per item, created lazily in downloadNode or up front in loadNodes and
     * never removed. onReceive scans it to match newly installed packages.
     */
    private Map<FeedItem, NodeDownloader> downloaderMap = new HashMap<>();

    private FeedRuleConfig sceneConfig;

    private MainSceneReceiver() {
    }

    public static MainSceneReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * 安装APK
     */
    private void installNode(FeedItem item) {
        NodeDownloader.install(item.id);
    }

    private void downloadNode(FeedItem item) {
        // With no network the item is marked -99, the same value a failed download posts, and no
        // downloader is created.
        if (!MachineUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            LogUtils.debug(TAG, "无网络，不触发下载");
            ToastUtils.showToast("当前无网络");
            item.status = -99;
            EventBus.getDefault().post(new AdItem(item));
            return;
        }
        if (downloaderMap.get(item) == null) {
            downloaderMap.put(item, new NodeDownloader(item));
        }
        // An existing downloader for the item is reused, so repeated clicks go through the same
        // instance. Progress and results come back through downloadListener.
        downloaderMap.get(item).startDownload(downloadListener);
    }

    private NodeDownloader.DownloadCallback downloadListener = new NodeDownloader.DownloadCallback() {
        @Override
        public void onDownloadComplete(FeedItem item) {
            // Completion posts status 100 before the install starts, and the status stays 100
            // until onReceive sees the package added.
            item.status = 100;
            EventBus.getDefault().post(new AdItem(item));
            installNode(item);
        }

        @Override
        public void onDownloadFail(FeedItem item) {
            item.status = -99;
            EventBus.getDefault().post(new AdItem(item));
        }

        @Override
        public void onDownloadProgress(FeedItem item, int progress) {
            item.status = progress;
            EventBus.getDefault().post(new AdItem(item));
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // An update of an already installed package is ignored, so only a fresh install can mark
        // an item as 101.
        if (isReplacing) { //新版本替换抛弃回调
            return;
        }
        // The data string looks like package:com.example.app. Stripping the scheme leaves the bare
        // package name for comparison.
        String packageName = intent.getDataString().replace("package:", "");
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) { // 应用安装成功回调
            for (FeedItem item : downloaderMap.keySet()) {
                NodeDownloader downloader = downloaderMap.get(item);
                // Only items whose APK has been downloaded are matched, and names are compared
                // ignoring case. A match moves the item to 101 and posts it.
                if (downloader != null && downloader.hasDownloaded()) {
                    String pkgName = NodeDownloader.getApkPkgName(item.id);
                    if (packageName.equalsIgnoreCase(pkgName)) {
                        item.status = 101;
                        EventBus.getDefault().post(new AdItem(item));
                    }
                }
            }
        }
    }

    private void launchApp(FeedItem item) {
        AppUtils.launchApp(BaseApplication.getInstance(), NodeDownloader.getApkPkgName(item.id));
    }

    public void register(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        application.registerReceiver(this, filter);
    }

    @Nullable
    public List<FeedItem> loadNodes() {
        // nodeList is cleared and reused, so a list returned by an earlier call is emptied and
        // refilled in place. Null comes back whenever the config is missing or disabled, or no
        // item matches.
        nodeList.clear();
        sceneConfig = PopupConfigLoader.getMainItem();
        if (sceneConfig == null) {
            LogUtils.debug(TAG, "主页导量场景无配置");
            return null;
        }
        if (!sceneConfig.enabled) {
            LogUtils.debug(TAG, "主页导量配置为关");
            return null;
        }
        List<FeedItem> allNodeList = PopupConfigLoader.getNodeItems();
        if (allNodeList == null || allNodeList.size() == 0) {
            LogUtils.debug(TAG, "互导包列表配置为空");
            return null;
        }
        if (sceneConfig.nodes == null || sceneConfig.nodes.length == 0) {
            LogUtils.debug(TAG, "主页导量配置没有关联导量包配置");
            return null;
        }
        // The outer loop follows the config's id array, so the result keeps the configured order.
        // An id repeated in the config adds the same item twice, and ids with no matching item are
        // skipped.
        for (int i = 0; i < sceneConfig.nodes.length; i++) {
            int id = sceneConfig.nodes[i];
            for (FeedItem item : allNodeList) {
                if (id == item.id) {
                    //已下载，并安装过，则为已启动；
                    //已下载，未安装，则为已下载；
                    //未下载，则为未下载；
                    if (NodeDownloader.hasDownloaded(id) && NodeDownloader.isInstalled(item.id)) {
                        item.status = 101;
                    } else if (NodeDownloader.hasDownloaded(item.id)) {
                        item.status = 100;
                    } else {
                        item.status = -1;
                    }
                    nodeList.add(item);
                }
            }
        }
        if (nodeList.size() == 0) {
            LogUtils.debug(TAG, "主页导量配置没有对应的导量包信息");
            return null;
        }
        // Downloaders are created for every item, not only those in nodeList, so onReceive can
        // match installs of any downloaded item.
        for (FeedItem item : allNodeList) { //为所有导量包提前创建下载器
            if (downloaderMap.get(item) == null) {
                downloaderMap.put(item, new NodeDownloader(item));
            }
        }
        return nodeList;
    }

    public void handleNodeClick(FeedItem item) {
        // Chooses by current state. Downloaded but not installed starts the install, posting 100
        // only if the status differs. Installed launches the app. Anything else downloads. Status
        // -1 is set before downloading but is not posted.
        if (NodeDownloader.hasDownloaded(item.id) && !NodeDownloader.isInstalled(item.id)) {
            LogUtils.debug(TAG, "开始安装");
            if (item.status != 100) {
                item.status = 100;
                EventBus.getDefault().post(new AdItem(item));
            }
            installNode(item);
        } else if (NodeDownloader.isInstalled(item.id)) {
            LogUtils.debug(TAG, "打开APP");
            launchApp(item);
        } else {
            LogUtils.debug(TAG, "开始下载");
            item.status = -1;
            downloadNode(item);
        }
    }
}
