/*
 * Shows a download banner for one configured promoted package at the bottom of the most recently
 * created AppActivity, and opens that package once it is installed. register hooks the singleton
 * into the application: lifecycle callbacks keep a weak reference to the current AppActivity, and
 * the receiver listens for package installs. tryShow resolves the config and the target item,
 * creates the downloader and posts a delayed message, and the handler then adds the banner to the
 * activity's content frame. A click either installs the finished download or starts one, and the
 * later install broadcast schedules the launch of the new app.
 */
package com.lanlevio.cleaner.function.node.feeds.bottom;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.ad.AdItem;
import com.lanlevio.cleaner.function.node.NodeDownloader;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.baidu.mobads.sdk.api.AppActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

import node.data.FeedItem;
import node.data.FeedRuleConfig;
import node.data.PopupConfigLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息流场景：在 AppActivity 底部展示导量包的下载入口，安装完成后打开该应用。
 */
public final class FeedsBottomBar extends BroadcastReceiver implements View.OnClickListener {
    private static final String TAG = "FeedsPopupScene";
    /**
     * Message codes for handler: the show message is deduplicated in tryShow, and the install
     * message launches the installed app.
     */
    private static final int MSG_SHOW_POPUP = 17;
    private static final int MSG_INSTALL = 18;

    /**
     * Weak, so a finished AppActivity can still be collected; every reader checks both the
     * reference and get() for null.
     */
    private WeakReference<AppActivity> activityRef;

    /**
     * Loaded by tryShow and then cached for the life of the process; a null result is retried on
     * the next call.
     */
    private FeedRuleConfig config;
    /**
     * Replaced on each tryShow pass that finds an item, and read later by onClick, onReceive and
     * the launch message, so those always see the item picked by the latest call.
     */
    private FeedItem targetPackage;
    /**
     * Created once from the first target and kept afterwards, even if a later tryShow picks
     * another item.
     */
    private NodeDownloader downloader;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that first calls
     * getInstance, so that thread must have a looper; showPopup adds views on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int what = msg.what;
            if (MSG_SHOW_POPUP == what) {
                showPopup();
            } else if (MSG_INSTALL == what) {
                // Runs 500 ms after the install broadcast and resolves the package name from the
                // current targetPackage id.
                AppUtils.launchApp(BaseApplication.getInstance(), NodeDownloader.getApkPkgName(targetPackage.id));
            }
        }
    };

    /**
     * Removes the child found by the fl_container id from the activity's content frame, and does
     * nothing while no live activity is held.
     */
    private void removePopupView() {
        if (activityRef != null && activityRef.get() != null) {
            FrameLayout content = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
            content.removeView(content.findViewById(R.id.fl_container));
        }
    }

    public static FeedsBottomBar getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily, and thread-safely, on the first getInstance
     * call.
     */
    private static final class InstanceHolder {
        private static final FeedsBottomBar INSTANCE = new FeedsBottomBar();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // downloader is non-null here because this listener is attached only in showPopup, which
        // runs only after tryShow has created the downloader.
        if (downloader.hasDownloaded()) {
            NodeDownloader.install(targetPackage.id);
        } else {
            ToastUtils.showToast("开始下载...");
            startAutoDownload();
        }
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_BOTTOM, "点击下载APP");
        // The banner is removed after every click, whichever branch ran.
        removePopupView();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // EXTRA_REPLACING is true when an already installed app is updated, so only fresh installs
        // go on.
        boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (isUpdate) return;
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Acts only when a downloader exists and reports a finished download.
            if (downloader != null && downloader.hasDownloaded()) {
                // The data string has the form package:<name>; stripping the prefix leaves the
                // bare package name for the comparison.
                String packageName = intent.getDataString().replace("package:", "");
                if (packageName.equalsIgnoreCase(NodeDownloader.getApkPkgName(targetPackage.id))) {
                    handler.sendEmptyMessageDelayed(MSG_INSTALL, 500);
                    // Marks the item with status 101 and posts it, wrapped in an AdItem, on the
                    // default EventBus for other subscribers.
                    targetPackage.status = 101;
                    EventBus.getDefault().post(new AdItem(targetPackage));
                }
            }
        }
    }

    private FeedsBottomBar() {
    }

    private void showPopup() {
        if (activityRef != null && activityRef.get() != null) {
            // Inflated with the application context and no parent, then added directly to the
            // content frame, so it overlays the activity's own content.
            View view = View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_bottom, null);
            view.findViewById(R.id.cl_container_bottom).setOnClickListener(this);
            FrameLayout content = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(view);
            PageEventTracker.trackPageExposure(AppSaPage.FEEDS_NODE_BOTTOM);
        }
    }

    /**
     * synchronized on the singleton, so two callers cannot enter startDownload at the same time.
     */
    public synchronized void startAutoDownload() {
        LogUtils.debug(TAG, "自动下载条件通过");
        downloader.startDownload(downloadListener);
    }

    /**
     * Only completion is handled: a finished download goes straight to install, while progress and
     * failure are ignored.
     */
    private NodeDownloader.DownloadCallback downloadListener = new NodeDownloader.DownloadCallback() {
        @Override
        public void onDownloadProgress(FeedItem ad, int percent) {

        }

        @Override
        public void onDownloadComplete(FeedItem ad) {
            NodeDownloader.install(ad.id);
        }

        @Override
        public void onDownloadFail(FeedItem ad) {

        }
    };

    /**
     * Must run before tryShow can show anything, because without it no activity is tracked and
     * showPopup does nothing. A second call registers the callbacks and the receiver again.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Each new AppActivity replaces the previous reference, so the banner always
                // targets the latest one.
                if (activity instanceof AppActivity) {
                    AppActivity appActivity = (AppActivity) activity;
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.clear();
                    }
                    activityRef = new WeakReference<>(appActivity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroying any AppActivity drops the held reference, whether or not it is the
                // instance that was held.
                if (activity instanceof AppActivity) {
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.clear();
                        activityRef = null;
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries a package: data URI, so the filter needs this scheme to
        // match.
        intentFilter.addDataScheme("package");
        application.registerReceiver(this, intentFilter);
    }

    /**
     * Linear search of the loaded node items by id; returns null when the list is missing or
     * nothing matches.
     */
    private FeedItem findPackageConfig(int adId) {
        List<FeedItem> items = PopupConfigLoader.getNodeItems();
        if (items == null) return null;
        for (FeedItem item : items) {
            if (item.id == adId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Each failed check logs and returns without scheduling anything. The checks run in this
     * order: config, enabled flag, configured ids, item lookup, install state.
     */
    public void tryShow() {
        if (config == null) {
            config = PopupConfigLoader.getFeedsBottom();
        }
        if (config == null) {
            LogUtils.debug(TAG, "场景配置为空");
            return;
        }
        if (!config.enabled) {
            LogUtils.debug(TAG, "配置为关");
            return;
        }
        int[] adIds = config.nodes;
        if (adIds == null || adIds.length == 0) {
            LogUtils.debug(TAG, "场景没有配置导量包");
            return;
        }
        // 只取第一个
        targetPackage = findPackageConfig(adIds[0]);
        if (targetPackage == null) {
            LogUtils.debug(TAG, "导量包配置为空");
            return;
        }

        // 跳过已经安装的包
        if (NodeDownloader.isInstalled(targetPackage.id)) {
            LogUtils.debug(TAG, "已经安装，不再推荐");
            return;
        }

        if (downloader == null) {
            downloader = new NodeDownloader(targetPackage);
        }

        // Dropping any pending show message first means several quick calls lead to one banner,
        // 500 ms after the last call.
        handler.removeMessages(MSG_SHOW_POPUP);
        handler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 500);
    }

}
