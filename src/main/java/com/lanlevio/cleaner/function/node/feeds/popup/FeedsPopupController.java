/*
 * Shows a promotional popup for one configured package over the latest AppActivity, limited by the
 * show time, show count and trigger count that FeedsPopupPrefs persists. register tracks the
 * activity, keeps its screen on, listens for package installs and sets FeedsPopupStyleB as the
 * callback that builds the view and records events. tryShow counts a trigger, checks the config
 * and the limits, and posts a delayed message. showPopup then adds the view, wires four click
 * targets to onClick and updates the prefs. Downloads started by a click report back to the style,
 * and a matching install broadcast schedules opening the installed app.
 */
package com.lanlevio.cleaner.function.node.feeds.popup;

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
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.ad.AdItem;
import com.lanlevio.cleaner.function.node.NodeDownloader;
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
 * 信息流场景：在 AppActivity 上展示导量包弹窗，安装完成后打开该应用。
 */
public final class FeedsPopupController extends BroadcastReceiver implements View.OnClickListener {
    private static final String TAG = "FeedsPopupScene";
    private static final int MSG_SHOW_POPUP = 17;
    private static final int MSG_INSTALL = 18;

    /**
     * Weak, so a finished AppActivity can be collected; readers check both the reference and
     * get().
     */
    private WeakReference<AppActivity> activityRef;

    /**
     * Cached after the first non-null load; while it is null, each tryShow asks PopupConfigLoader
     * again.
     */
    private FeedRuleConfig config;
    private FeedItem targetPackage;
    /**
     * Built once from the first target item and reused by later calls.
     */
    private NodeDownloader downloader;
    /**
     * Bound to the looper of the thread that first calls getInstance; MSG_INSTALL reads
     * targetPackage at the moment it is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int what = msg.what;
            if (MSG_SHOW_POPUP == what) {
                showPopup();
            } else if (MSG_INSTALL == what) {
                AppUtils.launchApp(BaseApplication.getInstance(), NodeDownloader.getApkPkgName(targetPackage.id));
            }
        }
    };

    /**
     * Removes the view found by the fl_container id from the content frame, and does nothing
     * without a live activity.
     */
    private void removePopupView() {
        if (activityRef != null && activityRef.get() != null) {
            FrameLayout content = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
            content.removeView(content.findViewById(R.id.fl_container));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // iv_close and fl_container only report a close. cl_container and tv_action both start or
        // install the download, but cl_container is recorded as a misclick and tv_action as a
        // click. After the switch the popup is removed for every id, matched or not.
        switch (v.getId()) {
            case R.id.iv_close:
                popupView.onClose();
                break;
            case R.id.cl_container:
                // tryShow sets downloader before it posts the show message, so downloader is
                // non-null whenever these views exist.
                if (downloader.hasDownloaded()) {
                    NodeDownloader.install(targetPackage.id);
                } else {
                    ToastUtils.showToast("开始下载...");
                    startAutoDownload();
                }
                popupView.onMisclick();
                break;
            case R.id.fl_container:
                popupView.onClose();
                break;
            case R.id.tv_action:
                if (downloader.hasDownloaded()) {
                    NodeDownloader.install(targetPackage.id);
                } else {
                    ToastUtils.showToast("开始下载...");
                    startAutoDownload();
                }
                popupView.onClick();
                break;
        }
        removePopupView();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // Updates of an installed app arrive with EXTRA_REPLACING set to true and are skipped.
        if (isUpdate) return;
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (downloader != null && downloader.hasDownloaded()) {
                // Strips the prefix of the data URI, so package:com.x.y becomes com.x.y, and
                // compares it case-insensitively with the target's package name.
                String packageName = intent.getDataString().replace("package:", "");
                if (packageName.equalsIgnoreCase(NodeDownloader.getApkPkgName(targetPackage.id))) {
                    // The style records the install first. The launch is then scheduled 500 ms
                    // later, and the item is marked with status 101 and posted on EventBus.
                    popupView.onEvent(packageName);
                    handler.sendEmptyMessageDelayed(MSG_INSTALL, 500);
                    targetPackage.status = 101;
                    EventBus.getDefault().post(new AdItem(targetPackage));
                }
            }
        }
    }

    private FeedsPopupController() {
    }

    public static FeedsPopupController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Set in register; showPopup, onClick, onReceive and the download callbacks all assume
     * register has already run.
     */
    private FeedsPopupCallback popupView;

    private static final class InstanceHolder {
        private static final FeedsPopupController INSTANCE = new FeedsPopupController();
    }

    private void showPopup() {
        if (activityRef != null && activityRef.get() != null) {
            // The style builds the view from the target item and the downloader's file path.
            View container = popupView.createView(targetPackage, downloader.getFilePath());
            FrameLayout content = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(container);
            popupView.onExposed();
            container.findViewById(R.id.iv_close).setOnClickListener(this);
            container.findViewById(R.id.cl_container).setOnClickListener(this);
            container.findViewById(R.id.fl_container).setOnClickListener(this);
            container.findViewById(R.id.tv_action).setOnClickListener(this);
            // A shown popup starts a new trigger cycle and records the show time and count. These
            // steps run only when an activity is held, so a true result from tryShow with no
            // activity changes neither.
            FeedsPopupPrefs.resetTriggerCount();
            FeedsPopupPrefs.recordShow();
        }
    }

    /**
     * synchronized on the singleton, so two callers cannot enter startDownload at the same time.
     */
    public synchronized void startAutoDownload() {
        downloader.startDownload(downloadListener);
    }

    /**
     * Forwards completion, with the package name, and failure to the style; progress is ignored,
     * and completion does not itself call install.
     */
    private NodeDownloader.DownloadCallback downloadListener = new NodeDownloader.DownloadCallback() {
        @Override
        public void onDownloadProgress(FeedItem ad, int percent) {

        }

        @Override
        public void onDownloadComplete(FeedItem ad) {
            popupView.onInstalled(NodeDownloader.getApkPkgName(ad.id));
        }

        @Override
        public void onDownloadFail(FeedItem ad) {
            popupView.onDownloadFailed();
        }
    };

    /**
     * Must run before the delayed show from tryShow fires, because it sets popupView; a second
     * call registers the callbacks and the receiver again.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity instanceof AppActivity) {
                    // Every AppActivity that is created gets FLAG_KEEP_SCREEN_ON on its window,
                    // whether or not a popup is shown later.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    AppActivity appActivity = (AppActivity) activity;
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.clear();
                    }
                    activityRef = new WeakReference<>(appActivity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroying any AppActivity clears the held reference, even if it is not the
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
        intentFilter.addDataScheme("package");
        application.registerReceiver(this, intentFilter);

        // The style is fixed to StyleB here.
        popupView = new FeedsPopupStyleB();
    }

    /**
     * Linear search of the node items by id; returns null when the list is null or nothing
     * matches.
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
     * 记录一次触发；配置开启、导量包未安装且满足展示间隔、展示次数和触发次数条件时，延迟展示弹窗
     *
     * @return 是否将展示弹窗
     */
    public boolean tryShow() {
        // The trigger is counted before any check, so calls that return false because of missing
        // config, an installed package or the limits still advance the count.
        FeedsPopupPrefs.incrementTriggerCount();
        if (config == null) {
            config = PopupConfigLoader.getFeedsPopup();
        }
        if (config == null) {
            LogUtils.debug(TAG, "导量场景配置为空");
            return false;
        }
        if (!config.enabled) {
            LogUtils.debug(TAG, "配置为关");
            return false;
        }
        int[] adIds = config.nodes;
        if (adIds == null || adIds.length == 0) {
            LogUtils.debug(TAG, "场景没有配置导量包");
            return false;
        }
        // 只取第一个
        targetPackage = findPackageConfig(adIds[0]);
        if (targetPackage == null) {
            LogUtils.debug(TAG, "导量包配置为空");
            return false;
        }
        // The downloader is created before the installed check, so an already installed target
        // still gets one.
        if (downloader == null) {
            downloader = new NodeDownloader(targetPackage);
        }

        // 跳过已经安装的包
        if (NodeDownloader.isInstalled(targetPackage.id)) {
            LogUtils.debug(TAG, "已经安装，不再推荐");
            return false;
        }

        // getLastShowTime defaults to 0, so before the first show the elapsed time is the whole
        // epoch and this check passes.
        long interval = System.currentTimeMillis() - FeedsPopupPrefs.getLastShowTime();
        // timeInterval is in minutes: 30 gives 30 × 60 × 1000 = 1,800,000 ms, so after a show the
        // popup stays blocked for the next 30 minutes.
        long intervalMillis = config.timeInterval * 60 * 1000;
        if (interval < intervalMillis) {
            LogUtils.debug(TAG, "展示间隔未满足", interval);
            return false;
        }
        int showCount = FeedsPopupPrefs.getShowCount();
        // The show count only grows in recordShow and no FeedsPopupPrefs method lowers it, so with
        // count 3 at most three popups are shown in total.
        if (showCount >= config.count) {
            LogUtils.debug(TAG, "展示次数已够", showCount);
            return false;
        }

        int triggerCount = FeedsPopupPrefs.getTriggerCount();
        // With triggerInterval 3 after a reset, the first two calls stop here with counts 1 and 2,
        // the third passes with count 3, and showPopup sets the count back to 0.
        if (triggerCount < config.triggerInterval) {
            LogUtils.debug(TAG, "触发次数间隔未满足", triggerCount);
            return false;
        }
        handler.removeMessages(MSG_SHOW_POPUP);
        // Pending show messages are dropped, so several passing calls within 1500 ms lead to one
        // popup.
        handler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 1500);
        return true;
    }

}
