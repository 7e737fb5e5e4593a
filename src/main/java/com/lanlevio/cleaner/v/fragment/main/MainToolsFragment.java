/*
 * Drives the tools list on the home clean tab. lazyLoad builds a list of MainEntryBean entries
 * that does not scroll on its own, and routes each click by its title resource to a handler that
 * logs analytics and opens a feature screen. Two entries are gated behind a reward video. The
 * camera scan unlocks for this fragment instance through rewardUnlocked, while notification
 * cleanup unlocks through a flag in the cleaner_cache preferences. While an ad loads, a loading
 * overlay covers the activity's content until the ad is shown or fails.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import app.charging.NetOptimizeActivity;

import ad.reward.RewardVideoAdController;
import ad.reward.RewardVideoListenerAdapter;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdRecord;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.function.widget.WidgetManager;
import com.lanlevio.cleaner.scan.main.MainEntryBean;
import com.lanlevio.cleaner.ui.similar_pic.SimilarPicCleActivity;
import com.lanlevio.cleaner.v.a.AppsDeleteActivity;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lanlevio.cleaner.view.adapter.MainToolsAdapter;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.base.adapter.ItemSelectionListener;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.ToastUtils;
import com.lib.common.utils.SharedPrefs;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.ui.widget.SafeLottieAnimationView;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页:功能
 */
public class MainToolsFragment extends BlurBackgroundFragment {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;

    @BindView(R.id.card_view)
    FrameLayout mCardView;

    private MainToolsAdapter toolsAdapter;
    /**
     * In-memory unlock for the camera scan, set when the reward video starts playing. It is lost
     * when the fragment is recreated, unlike the stored notification unlock flag.
     */
    private boolean rewardUnlocked;
    /**
     * Counts camera-scan launches in this fragment instance; only the first launch passes true to
     * CctvDetectActivity.start.
     */
    private int cctvOpenCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.registerSafely(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterSafely(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tools;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusMessage event) {
        // Every BusMessage also reaches onReceiveNotificationCount, since EventBus matches
        // subscribers on the event class, and each handler acts only on its own codes. 260 shows
        // the desk-clean entry, 261 hides it and 262 recounts non-system apps.
        switch (event.getCode()) {
            //收到桌面清理可用
            case 260:
                if (toolsAdapter != null) {
                    toolsAdapter.setDeskCleanVisible(true);
                }
                break;
            case 261:
                if (toolsAdapter != null) {
                    toolsAdapter.setDeskCleanVisible(false);
                }
                break;
            case 262:
                if (toolsAdapter != null) {
                    toolsAdapter.updateAppCount(AppUtils.getNonSystemPackageNames(requireContext()).size());
                }
                break;
        }
    }

    /**
     * 主界面入口扫描数据变化;
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(AdRecord adRecord) {
        // Only the record named for the QQ entry is used, and its time field is what gets passed
        // as the cleaner size.
        if (toolsAdapter != null && "key_main_entry_qq".equals(adRecord.name)) {
            toolsAdapter.updateQqCleanerSize(adRecord.time);
        }
    }

    /**
     * 拉取到了通知的个数;
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationCount(BusMessage<Integer> event) {
        // Code 263 only re-renders the notification entry; the Integer payload is not read here.
        if (event.getCode() == 263) {
            if (toolsAdapter != null) {
                toolsAdapter.refreshNotificationTool();
            }
        }
    }

    /**
     * Posts code 265 each time the view is created; neither handler in this fragment acts on that
     * code.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /*新进首页刷新一次*/
        EventBusUtils.postMessage(new BusMessage<>(265));
    }

    private void onQqCleanClick() {

        PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击QQ专清");

        // QQ cleanup opens ChatCleanActivity with argument 2 only after WRITE_EXTERNAL_STORAGE is
        // granted. A denial ends silently, after the click has already been tracked.
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            ChatCleanActivity.start(getActivity(), 2);
                        }
                    }
                }));
    }

    private void onDesktopWidgetClick() {
        // The analytics calls below run whether or not pinning is supported.
        if (WidgetManager.getInstance().isPinSupported(requireContext())) {
            WidgetManager.getInstance().requestPinWidget(requireContext(), false);
        } else {
            ToastUtils.showToast("该系统版本不支持此功能");
        }
        UmengEventBuilder.of("click_main_widget").report();
        PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击桌面一键清理");
        PageEventTracker.trackPageExposure(AppSaPage.ADD_WIDGET);
    }

    private void openCctvDetect() {
        // Also reached from ad callbacks that can fire after the fragment is gone, so it returns
        // early when isFragmentReady is false.
        if (!isFragmentReady()) {
            return;
        }
        // Example: the first call passes true and raises the count to 1; every later call passes
        // false.
        CctvDetectActivity.start(requireActivity(), cctvOpenCount == 0);
        cctvOpenCount++;
    }


    private void onSoftwareManageClick() {
        Intent intent = new Intent(requireActivity(), AppsDeleteActivity.class);
        requireActivity().startActivity(intent);
        UmengEventBuilder.of("click_main_software_manage").report();
        PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击软件管理");
    }

    /**
     * Looks the overlay up by the id that showRewardLoading gave it, and does nothing if none is
     * attached. This lets the play-end and error callbacks both call it.
     */
    private void removeRewardLoading() {
        Window window = requireActivity().getWindow();
        FrameLayout contentView = window.findViewById(android.R.id.content);
        SafeLottieAnimationView loadingView = contentView.findViewById(R.id.main_reward_loading);
        if (null != loadingView) {
            contentView.removeView(loadingView);
        }
    }

    private void onNetworkImproveClick() {

        NetOptimizeActivity.launch(getActivity());
        UmengEventBuilder.of("click_main_network_improve").report();
        PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击网络优化");
    }

    private void openNotificationManage() {
        // Reached from ad callbacks as well as the direct path, so it stops when isFragmentReady
        // is false.
        if (!isFragmentReady()) {
            return;
        }
        Intent intent = new Intent(requireContext(), NotificationManageActivity.class);
        startActivity(intent);
    }

    private void onPicCleanClick() {

        PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击图片专清");

        // Same permission gate as QQ cleanup: the similar-picture screen opens only if the
        // permission is granted.
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            SimilarPicCleActivity.start(getActivity());
                        }
                    }
                }));
    }

    private void onCctvClick() {

        UmengEventBuilder.of("click_camera_scan").report();
        PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击防偷拍检测");
        // When this instance is already unlocked, the ad is skipped and the scan opens directly.
        if (!rewardUnlocked) {
            if (getActivity() == null) {
                return;
            }

            final AdScene scene = AdScene.REWARD_VIDEO_INTERNAL;
            AdConfig config = new AdConfig.AdConfigBuilder()
                    .slotId(scene.getAdSceneDesc())
                    .adSource(scene.getAdSceneId())
                    .build();

            // The overlay goes up before loading starts; the play-end and error callbacks below
            // take it down.
            showRewardLoading();
            AdManager.getInstance().loadRewardVideoAd(requireActivity(), config, new RewardVideoListenerAdapter() {
                // Shows the loaded ad through the controller passed in here, then removes the
                // overlay, but only while the fragment is ready.
                @Override
                public void onAdPlayEndNoop(RewardVideoAdController controller, AdInfoReport adInfoReport, boolean skip) {
                    super.onAdPlayEndNoop(controller, adInfoReport, skip);
                    if (isFragmentReady()) {
                        controller.show(requireActivity());
                        removeRewardLoading();
                    }
                }

                // Marks the scan as unlocked and tells the adapter to update the camera entry with
                // false.
                @Override
                public void onAdPlayStartNoop(AdInfoReport adInfoReport) {
                    super.onAdPlayStartNoop(adInfoReport);

                    if (isFragmentReady()) {
                        rewardUnlocked = true;
                        if (toolsAdapter != null) {
                            toolsAdapter.updateCctvState(false);
                        }
                    }
                }

                // The scan opens from here only if the play-start callback has already set
                // rewardUnlocked.
                @Override
                public void onAdShowRequestNoop(AdInfoReport adInfoReport) {
                    super.onAdShowRequestNoop(adInfoReport);

                    if (rewardUnlocked && isFragmentReady()) {
                        openCctvDetect();
                    }
                }

                // A failed ad still opens the scan, so an error never blocks the feature.
                // rewardUnlocked stays unset, so the next click tries an ad again.
                @Override
                public void onAdErrorNoop(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                    super.onAdErrorNoop(adErrorInfo, adInfoReport);

                    if (isFragmentReady()) {
                        removeRewardLoading();
                        openCctvDetect();
                    }
                }

                @Override
                public void onAdShowNoop(AdInfoReport adInfoReport) {
                    super.onAdShowNoop(adInfoReport);

                    if (isFragmentReady()) {
                        ToastUtils.showToast("观看完成-解锁功能");
                    }
                }
            });
        } else {
            openCctvDetect();
        }

    }

    /**
     * The unlock flag is read from the cleaner_cache preferences on every click. Once it is set,
     * the ad path is skipped.
     */
    private void onNotificationClearClick() {
        UmengEventBuilder.of("click_notice_clean").report();
        PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击通知栏清理");
        final SharedPrefs sharedPrefs = SharedPrefs.getInstance("cleaner_cache");
        // A missing flag reads as false, so the ad path is the default.
        boolean unlocked = sharedPrefs.getBooleanOrDefault("sp_key_unlock_notification_clear", false);
        if (unlocked) {
            openNotificationManage();
        } else {
            if (getActivity() == null) {
                return;
            }
            showRewardLoading();

            final AdScene scene = AdScene.REWARD_VIDEO_INTERNAL;
            AdConfig config = new AdConfig.AdConfigBuilder()
                    .slotId(scene.getAdSceneDesc())
                    .adSource(scene.getAdSceneId())
                    .build();

            AdManager.getInstance().loadRewardVideoAd(requireActivity(), config, new RewardVideoListenerAdapter() {

                // Per-request flag, set when this listener's play start fires. It, not
                // rewardUnlocked, decides whether the screen opens.
                boolean rewarded = false;

                @Override
                public void onAdPlayEndNoop(RewardVideoAdController controller, AdInfoReport adInfoReport, boolean skip) {
                    super.onAdPlayEndNoop(controller, adInfoReport, skip);
                    if (isFragmentReady()) {
                        controller.show(requireActivity());
                        removeRewardLoading();
                    }
                }

                // Stores the unlock with commit so later clicks take the direct path, then
                // re-renders the notification entry.
                @Override
                public void onAdPlayStartNoop(AdInfoReport adInfoReport) {
                    rewarded = true;
                    SharedPrefs.getInstance("cleaner_cache").putBooleanCommit("sp_key_unlock_notification_clear", true);
                    if (toolsAdapter != null) {
                        toolsAdapter.refreshNotificationTool();
                    }
                }

                // Opens the screen only after this listener's play start has set rewarded.
                @Override
                public void onAdShowRequestNoop(AdInfoReport adInfoReport) {
                     if (rewarded) {
                        openNotificationManage();
                    }
                }

                // On failure the overlay is removed and the screen opens without storing the
                // unlock, so the next click shows an ad again.
                @Override
                public void onAdErrorNoop(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                    super.onAdErrorNoop(adErrorInfo, adInfoReport);
                    if (isFragmentReady()) {
                        removeRewardLoading();
                        openNotificationManage();
                    }
                }

                @Override
                public void onAdShowNoop(AdInfoReport adInfoReport) {
                    super.onAdShowNoop(adInfoReport);
                    ToastUtils.showToast("观看完成-解锁功能");
                }
            });
        }
    }

    private void showRewardLoading() {
        // The overlay is added to the activity's android.R.id.content FrameLayout with no layout
        // params. FrameLayout's defaults make it match the parent in both directions, so it covers
        // the whole content area.
        Window window = requireActivity().getWindow();
        FrameLayout contentView = window.findViewById(android.R.id.content);
        SafeLottieAnimationView loadingView = new SafeLottieAnimationView(requireContext());
        loadingView.setAnimation("lottie/video_loading/data.json");
        // Loops until removeRewardLoading takes the view away.
        loadingView.setRepeatCount(ValueAnimator.INFINITE);
        loadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingView.setBackgroundColor(0xcc000000); // 80%不透明的黑色背景
        // removeRewardLoading uses this id to find the overlay.
        loadingView.setId(R.id.main_reward_loading);
        contentView.addView(loadingView);
        loadingView.playAnimationSafely();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The adapter is created only here, so events handled before lazyLoad find it null and do
        // nothing.
        toolsAdapter = new MainToolsAdapter(requireContext(), R.layout.item_main_tools);
        // Vertical scrolling is disabled, so the list never scrolls by itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(toolsAdapter);
        toolsAdapter.setItemSelectionListener(new ItemSelectionListener<MainEntryBean>() {
            @Override
            public void onItemSelected(int pos, MainEntryBean item) {

                // Entries are matched by their title string resource; a title not listed here
                // ignores the click.
                switch (item.titleRes) {
                    case R.string.main_notification_title:
                        onNotificationClearClick();
                        break;
                    case R.string.main_cctv_title:
                        onCctvClick();
                        break;
                    case R.string.main_pic_cleaner_title:
                        onPicCleanClick();
                        break;
                    case R.string.main_network_title:
                        onNetworkImproveClick();
                        break;
                    case R.string.main_app_title:
                        onSoftwareManageClick();
                        break;
                    case R.string.main_widget_title:
                        onDesktopWidgetClick();
                        break;
                    case R.string.main_qq_cleaner_title:
                        onQqCleanClick();
                        break;
                }

            }
        });
        // Sets the app count once; message code 262 refreshes it later.
        toolsAdapter.updateAppCount(AppUtils.getNonSystemPackageNames(requireContext()).size());
    }
}
