/*
 * Runs the notification-cleaning screen. initData adds the cleaning fragment when the notification
 * listener is enabled, otherwise the notification list, then requests a result-back native preload
 * and starts loading video ads. The result page appears when the ad loader reports onPreload or
 * when showInterstitialOrResult has no ad to show. Leaving posts an AdText that MainActivity turns
 * into a guide dialog. The deep-clean button posts sticky code 272 so MainActivity switches to its
 * phone tab.
 */
package com.lanlevio.cleaner.v.a;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdText;
import com.lanlevio.cleaner.function.ad.video.AdLoadCallback;
import com.lanlevio.cleaner.function.ad.video.AdShowable;
import com.lanlevio.cleaner.function.ad.video.RewardAdLoader;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationCleanFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.LogUtils;

import app.action.ActionManager;
import app.ad.AdConfig;
import app.ad.AdInfoReport;

import org.greenrobot.eventbus.EventBus;

public class NotificationManageActivity extends BaseActivity {

    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fl_show)
    FrameLayout mFlShow;
    @BindView(R.id.fl_clean)
    FrameLayout mFlClean;
    @BindView(R.id.fl_result)
    FrameLayout mFlResult;
    @BindView(R.id.btn_deep_entry)
    View mBtnDeepEntry;

    /**
     * Set only by onLoaded, so it stays null until an ad has loaded.
     */
    private AdShowable mInterstitialAd;
    private RewardAdLoader mAdLoader;
    /**
     * True once startClean ran with at least one counted notification; showInterstitialOrResult
     * shows the ad only then.
     */
    private boolean mNotificationCleaned;
    /**
     * Set by showCleanResult; exitWithResult starts NFActivity only after the result has been
     * shown.
     */
    private boolean mResultShown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manage;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        DisplayUtils.setStatusBarPadding(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {//返回按钮
                exitWithResult();
            }
        });
        if (OptNotificationService.isListenerEnabled(this)) {//判断通知权限开启
            startClean();
        } else {
            showNotificationList();
        }
        // A plain post, not sticky, so only an already-registered MainActivity preloads the
        // result-back native ad.
        postResultBackEvent();
        loadAds();
        PageEventTracker.trackPageExposure(AppSaPage.NOTIFICATION_CLEAN_DETAIL);
    }

    /**
     * 加载广告 并展示结果页
     */
    private void loadAds() {
        AdScene interactionAdScene = AdScene.INTERACTION_VIDEO_INTERNAL;
        AdScene rewardAdScene = AdScene.REWARD_VIDEO_INTERNAL;
        AdConfig interactionConfig = new AdConfig.AdConfigBuilder()
                .slotId(interactionAdScene.getAdSceneDesc())
                .adSource(interactionAdScene.getAdSceneId())
                .build();
        AdConfig rewardConfig = new AdConfig.AdConfigBuilder()
                .slotId(rewardAdScene.getAdSceneDesc())
                .adSource(rewardAdScene.getAdSceneId())
                .build();
        mAdLoader = RewardAdLoader.newInstance();
        // Both configs go to one loader: onPreload shows the result page directly, onLoaded only
        // stores the ad for showInterstitialOrResult, and onCached reports a purchase event.
        mAdLoader.load(this, interactionConfig, rewardConfig, new AdLoadCallback() {
            @Override
            public void onLoaded(AdShowable ad, AdInfoReport report) {
                mInterstitialAd = ad;
            }

            @Override
            public void onPreload(AdInfoReport report) {
                showCleanResult();
            }


            @Override
            public void onCached(AdInfoReport report) {
                ActionManager.getInstance().onEventPurchase();
            }
        });
    }

    private void exitWithResult() {
        if (mResultShown) {
            NFActivity.start(this);
        }
        // Posted on every exit, whether or not the result was shown.
        EventBus.getDefault().post(new AdText("ENTRY_MAIN_TOOLS_NOTIFICATION"));
        finish();
    }

    private void postResultBackEvent() {
        EventBus.getDefault().post(new com.lanlevio.cleaner.function.ad.AdConfig(AdScene.NATIVE_RESULT_BACK));
    }

    public void showInterstitialOrResult() {
        // For example, if startClean found no counted notifications, mNotificationCleaned stays
        // false and the result shows even when an ad is loaded.
        if (mNotificationCleaned && mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            showCleanResult();
        }
    }

    private void showCleanResult() {
        mBtnDeepEntry.setVisibility(View.VISIBLE);
        mResultShown = true;
        UmengEventBuilder.of("show_notice_clean_result").report();
        // INVISIBLE keeps the containers' layout space while the result fragment is added into
        // fl_result.
        mFlClean.setVisibility(View.INVISIBLE);
        mFlShow.setVisibility(View.INVISIBLE);
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                Html.fromHtml(getString(R.string.notification_clear_result_title)),
                getString(R.string.notification_clear_result_subtitle),
                AdScene.NATIVE_INTERNAL,
                "ENTRY_MAIN_TOOLS_NOTIFICATION"
        );
        // commitAllowingStateLoss does not throw if state was already saved, which can happen when
        // an ad callback arrives late; such a transaction is not restored later.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_result, fragment)
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();

        EventBus.getDefault().post(new AdText("ENTRY_MAIN_TOOLS_NOTIFICATION"));

        LogUtils.info("FuncGuideDialog", "功能完成", "ENTRY_MAIN_TOOLS_NOTIFICATION");
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick() {
        // The sticky message outlives this activity, so MainActivity can pick it up after this
        // screen finishes.
        finish();
        EventBusUtils.postStickyMessage(new BusMessage<>(272));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if initData never reached loadAds.
        if (mAdLoader != null) {
            mAdLoader.releaseLoader();
        }
    }

    public void showNotificationList() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_show, new NotificationFragment())
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void startClean() {
        // The count is read once here; zero still adds the cleaning fragment but leaves
        // mNotificationCleaned false.
        if (OptNotificationService.notificationCount > 0) {
            mNotificationCleaned = true;
        }
        PageEventTracker.trackElementClick(AppSaPage.NOTIFICATION_CLEAN_DETAIL, "点击立即清理");
        // Hides the list container so the cleaning fragment in fl_clean takes its place on screen.
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_clean, new NotificationCleanFragment())
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();

    }
}
