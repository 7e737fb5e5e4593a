/*
 * Hosts the home screen: a ViewPager of two or four fragments with a custom tab strip, plus ad
 * preloading, exit handling and EventBus traffic from other screens. onCreate registers on the
 * bus, builds the pager adapter and routes the launch intent, but the adapter is attached to the
 * pager only in onFinished. onFinished also hides the loading overlay and wires the scroll
 * listener that drives interstitials. Other screens steer it through events: AdConfig asks for
 * native-ad preloads, AdText opens a guide dialog, BusMessage codes switch tabs or preload video
 * ads, and AdState or Placeholder finish or background it.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.AutoPermissionHelper;
import com.lanlevio.cleaner.function.ad.AdState;
import com.lanlevio.cleaner.function.ad.AdText;
import com.lanlevio.cleaner.function.firstshow.FirstShowReporter;
import com.lanlevio.cleaner.function.installedapps.CleanViewModel;
import com.lanlevio.cleaner.function.interstitial.InterstitialAdManager;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.service.ForegroundNotification2;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.activity.exit.EA;
import com.lanlevio.cleaner.v.dialog.FuncGuideDialog;
import com.lanlevio.cleaner.v.dialog.PermissionDialog;
import com.lanlevio.cleaner.v.fragment.main.KsWrapFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.v.fragment.main.MainFragment;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.MainTabLayout;
import com.fanjun.keeplive.KeepLive;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.RomUtils;
import com.lib.common.utils.SharedPrefs;
import com.lib.common.utils.ToastUtils;

import app.action.ActionManager;
import app.ad.AdConfig;
import app.ad.AdManager;
import app.splash.ExitSplashActivity;
import app.splash.GoNextCallback;
import app.config.RemoteConfig;
import app.config.RewardVideoConfig;
import app.charging.AccelerateActivity;
import app.keepalive.util.Placeholder;

import com.to.tosdk.exit.ExitDialogLauncher;
import com.to.tosdk.exit.ExitDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements AutoPermissionHelper.AutoPermissionCallback {

    public static final String EXTRA_FROM_SPLASH_HOME = "intent_key_from_splash_home";
    public static final String EXTRA_DISABLE_PAPER = "intent_key_disable_paper";
    /**
     * Six hours: 6 * 3600 * 1000 = 21,600,000 ms, well within int range; onFunctionResult compares
     * elapsed time against it.
     */
    private static final int GUIDE_INTERVAL_MS = 6 * 3600 * 1000;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    MainTabLayout mTabLayout;
    @BindView(R.id.fl_loading)
    FrameLayout mflLoading;

    private CleanViewModel mViewModel;

    private boolean mDisablePaper = false;

    private MainPagerAdapter mPagerAdapter;

    private MainDetailController mKeepAliveManager;

    private AutoPermissionHelper mNotifyHelper;

    /**
     * Created in initData, not onCreate, so the page-scroll listener null-checks it before asking
     * it to show an ad.
     */
    private InterstitialAdManager mPageSelectListener;


    /**
     * Time of the last press that reached the double-press branch of onBackPressed; it starts at
     * 0, so the first such press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering replays any sticky preload AdConfig or BusMessage at once, before the
        // rest of onCreate runs, so the sticky handlers must cope with the fields below not being
        // set yet.
        EventBus.getDefault().register(this);
        // Must be created before handleIntent below, which calls tryShowWallpaperPermission on it.
        mNotifyHelper = new AutoPermissionHelper(this);
        mViewModel = new ViewModelProvider(this).get(CleanViewModel.class);
        // The adapter builds its fragment list now but is not attached to mViewPager until
        // onFinished.
        mPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

        mKeepAliveManager = MainDetailController.getInstance();
        mKeepAliveManager.attachActivity(this);

        handleIntent(getIntent());
        preloadAds();
        if (OptNotificationService.isListenerEnabled(this)) {
            startService(new Intent(this, OptNotificationService.class));
        }

        // Only the first launch intent is checked for this extra; intents arriving through
        // onNewIntent go through handleIntent alone.
        if (getIntent().getBooleanExtra(EXTRA_FROM_SPLASH_HOME, false)) {
            UmengEventBuilder.of("enter_main_from_splash_home").report();
            EventBusUtils.postMessage(new BusMessage<>(270));
        }
        // The notification switch counts as on when the preference was never written.
        if (SharedPrefs.getInstance("cleaner_cache")
                .getBooleanOrDefault("sp_key_settings_notification_switch", true)) {
            ForegroundNotification2.refreshNotification();
        }
    }

    private void showStartupAd() {

        // Only one of the two video scenes is preloaded at startup, chosen by the remote reward-ad
        // flag.
        if (RewardVideoConfig.isFuncUseRewardAd()) {
            showRewardVideoAd();
        } else {
            showInteractionVideoAd();
        }
    }

    private void preloadAds() {
        showStartupAd();
        // Calls the sticky subscriber method directly, so startup preloads and preload events
        // posted by other screens share one code path.
        onNativeAdPreloadEvent(new com.lanlevio.cleaner.function.ad.AdConfig(AdScene.NATIVE_INTERNAL));
        onNativeAdPreloadEvent(new com.lanlevio.cleaner.function.ad.AdConfig(AdScene.NATIVE_RESULT_BACK));
        onNativeAdPreloadEvent(new com.lanlevio.cleaner.function.ad.AdConfig(AdScene.NATIVE_INTERNAL_FEEDS));
        onNativeAdPreloadEvent(new com.lanlevio.cleaner.function.ad.AdConfig(AdScene.NATIVE_EXTERNAL_FEEDS));
        preloadExternalNativeAd();
    }

    /**
     * Uses the same preloadRewardVideoAd call as showRewardVideoAd; only the source and slot come
     * from the interaction scene instead.
     */
    private void showInteractionVideoAd() {
        AdConfig config = new AdConfig.AdConfigBuilder()
                .adSource(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                .slotId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                .build();
        AdManager.getInstance().preloadRewardVideoAd(this, config);
    }

    private void preloadExternalNativeAd() {
        // The external native scene is preloaded only when remote config allows external ads,
        // while the external feeds scene above is requested regardless.
        boolean allowed = RemoteConfig.isExternalAdAllowed();
        if (allowed) {
            onNativeAdPreloadEvent(new com.lanlevio.cleaner.function.ad.AdConfig(AdScene.NATIVE_EXTERNAL));
        }
    }

    public void scrollToFirstTab() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches the shared controller that onCreate attached to this activity.
        MainDetailController.getInstance().detach();

    }

    @Override
    public void requestAutoStart() {
        AccelerateActivity.start(this, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSelfEvent(AdState event) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ActionManager.getInstance().onEventActive();
        ActionManager.getInstance().onEventRegister();
        mPageSelectListener = new InterstitialAdManager(this);
    }

    @Override
    public void initNotification(com.fanjun.keeplive.strictfp__2 notification) {
        int img;
        // API 28 and API 27 on the ROM that RomUtils checks for both get the top-aligned wallpaper
        // image; every other device gets the default one.
        if (RomUtils.isMiui() && Build.VERSION.SDK_INT == 28) {
            img = R.drawable.img_wallpaper_top;
        } else if (RomUtils.isMiui() && Build.VERSION.SDK_INT == 27) {
            img = R.drawable.img_wallpaper_top;
        } else {
            img = R.drawable.img_wallpaper;
        }
        KeepLive.static__7(BaseApplication.getInstance(), img, notification);
    }


    @Override
    public void onFinished() {
        UmengEventBuilder.of("show_main").report();
        // Posting defers the pager setup until after this callback returns; inside run the adapter
        // is set before the tab layout is tied to the pager, and the loading overlay is hidden
        // last.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // A limit of 4 keeps every page alive, since the adapter holds at most four
                // fragments.
                mViewPager.setOffscreenPageLimit(4);
                mViewPager.setAdapter(mPagerAdapter);
                mTabLayout.setupViewPager(mViewPager);
                mflLoading.setVisibility(View.GONE);
            }
        });
        // A fresh Object is posted only to signal scanStatus observers; the value itself carries
        // no data.
        mViewModel.scanStatus.postValue(new Object());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is 0 only when the pager rests exactly on a page, so tryShow runs
                // when it settles on page 1, 2 or 3, never on page 0. With the flow switch off the
                // adapter has two pages, so only page 1 can trigger it.
                boolean shouldShow = position == 2 || position == 3 || position == 1;
                if (shouldShow && positionOffset == 0 && mPageSelectListener != null) {
                    mPageSelectListener.tryShow(position);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        FirstShowReporter.getInstance().reportMainPageShown();
    }


    @Subscribe
    public void handleMoveBackEvent(Placeholder placeholder) {
        moveTaskToBack(true);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNativeAdPreloadEvent(com.lanlevio.cleaner.function.ad.AdConfig config) {
        if (config != null && config.scene != null) {
            AdConfig adConfig = new AdConfig.AdConfigBuilder()
                    .adSource(config.scene.getAdSceneId())
                    .slotId(config.scene.getAdSceneDesc())
                    .priorityAndFormat(config.offset, 0)
                    .build();
            // Passes the application context, whereas the video preloads pass the activity.
            AdManager.getInstance().preloadNativeAd(getApplicationContext(), adConfig);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionResult(AdText event) {
        // Dialogs are not opened on a finishing or destroyed activity, so a late AdText is
        // dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (shouldShowGuide()) {
            SharedPrefs sp = SharedPrefs.getInstance("cleaner_cache");
            long last = sp.getLong("sp_key_permission_guide_last_time");
            // When the guide is enabled, the permission dialog shows at most once per six hours:
            // with a stored time of 0 it shows at once, and for the next 21,600,000 ms the
            // function guide dialog shows instead.
            if (System.currentTimeMillis() - last > GUIDE_INTERVAL_MS) {
                PermissionDialog.show(this);
                // The time is stored after the dialog is shown, so the six-hour interval restarts
                // from this display.
                sp.putLongCommit("sp_key_permission_guide_last_time", System.currentTimeMillis());
            } else {
                FuncGuideDialog.show(this, event.text);
            }
        } else {
            FuncGuideDialog.show(this, event.text);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void moveToDeepFragment(BusMessage message) {
        // Receives every BusMessage, including replayed sticky ones. Only code 272, which
        // NotificationManageActivity posts from its deep-clean button, selects the phone tab, and
        // the null check skips messages that arrive before the tab layout is bound. This handler
        // does not remove the sticky message.
        if (mTabLayout != null && message.getCode() == 272) {
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.selectPhoneTab();
                }
            });
        }
    }

    //权限引导当前关闭
    private boolean shouldShowGuide() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first; only with an empty back stack does Back
        // lead to the exit dialog or the double-press exit.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (RemoteConfig.getExitAdConfig() != null && RemoteConfig.getExitAdConfig().enabled) {
            showExitDialog();
        } else {
            // Two presses within 1500 ms exit. A press at t=10,000 shows the toast and stores
            // 10,000; a press at 11,200 gives 1,200 < 1,500 and calls through. The time is stored
            // on every press, so a slow second press just restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                super.onBackPressed();
            } else {
                ToastUtils.showToast("再按一次退出");
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardAdPreloadEvent(BusMessage msg) {
        if (msg.getCode() == 273) {
            showRewardVideoAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractionAdPreloadEvent(BusMessage msg) {
        if (msg.getCode() == 267) {
            showInteractionVideoAd();
        }
    }

    private void showExitDialog() {
        String key = AdScene.NATIVE_INTERNAL.getAdSceneId();
        // The exit dialog is keyed by the internal native scene id.
        ExitDialogLauncher.show(getSupportFragmentManager(), key, new ExitDialogListener() {
            @Override
            public void onConfirm() {
                // The exit screen is started before finish, so it opens as this activity closes.
                showExitConfirm();
                UmengEventBuilder.of("quit_app_action").report();
                finish();
                PageEventTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗确认退出");
            }

            @Override
            public void onCancel() {
                PageEventTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗继续浏览");
            }
        });
        PageEventTracker.trackPageExposure(AppSaPage.EXIT_DIALOG);
    }

    /**
     * 退出主界面
     */
    private void showExitConfirm() {

        // Reached only from the exit dialog, which onBackPressed opens only when getExitAdConfig()
        // was non-null and enabled. In first mode EA is started; otherwise the exit splash
        // launches with a callback that does nothing.
        if (RemoteConfig.getExitAdConfig().isFirstMode()) {
            EA.start(this);
        } else {
            ExitSplashActivity.launch(this, new GoNextCallback() {
                @Override
                public void onContinue() {
                }
            });
        }
    }


    private void showRewardVideoAd() {
        AdConfig config = new AdConfig.AdConfigBuilder()
                .adSource(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .slotId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .build();
        AdManager.getInstance().preloadRewardVideoAd(this, config);
    }

    /**
     * Runs from onCreate and onNewIntent, so each new intent rereads the disable-paper extra and
     * reroutes its splash action.
     */
    private int handleIntent(Intent intent) {
        mDisablePaper = intent.getBooleanExtra(EXTRA_DISABLE_PAPER, false);
        mNotifyHelper.tryShowWallpaperPermission(mDisablePaper);
        MainFragment mainFragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // If several MainFragment instances are present, the last one in the manager's list wins.
        for (Fragment fragment : fragments) {
            if (fragment instanceof MainFragment) {
                mainFragment = (MainFragment) fragment;
            }
        }

        int action = SplashHelper.getSplashFrom(intent);

        // With a MainFragment present, action 1 only returns to the first tab and other actions go
        // to the fragment. Without one, for example before onFinished attaches the adapter, the
        // action is posted as sticky code 271 so a subscriber that registers later can still
        // receive it.
        if (mainFragment != null) {
            if (action == 1) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
            } else {
                mainFragment.handleAction(action);
            }

        } else {
            EventBusUtils.postStickyMessage(new BusMessage<>(271, action));
        }
        // Actions 1 to 5 count as clicks on the resident notification; any other value is routed
        // but not reported.
        if (action == 1 || action == 2 || action == 3 || action == 4 || action == 5) {
            UmengEventBuilder.of("resident_notification_click").report();
        }
        return action;
    }

    /**
     * Page order is fixed: 0 is MainFragment and 1 is DeepCleanFragment; 2 is KsWrapFragment and 3
     * is the news pager, but only when the flow switch is on. onPageScrolled and scrollToFirstTab
     * depend on these indexes.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MainPagerAdapter(Activity activity, @NonNull FragmentManager fm) {
            // Only the visible page is moved to resumed; the others stay at most started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            fragments.add(new MainFragment());
            fragments.add(new DeepCleanFragment());
            // Read once at construction, so a later change of the switch does not alter this
            // adapter's page count.
            if (RemoteConfig.isFlowInfoSwitchOn()) {
                fragments.add(new KsWrapFragment());
                fragments.add(NewsPagerFragment.newInstance(true));
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in the constructor rather than creating fragments on
            // demand.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
