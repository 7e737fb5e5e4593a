/*
 * Runs the short-video clean screen. A looping Lottie scan plays while ShortVideoViewModel scans,
 * and the result appears only once both the first loop and the scan results have arrived. A
 * positive total size adds the video list fragment; otherwise the empty view shows. The public
 * methods showCleanFragment, removeCleanFragment and showCleanResult switch among the clean
 * fragment, the list and the result fragment. After a result has been shown, leaving the screen
 * also opens NFActivity, and every exit posts an AdText event.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.ad.AdConfig;
import com.lanlevio.cleaner.function.ad.AdText;
import com.lanlevio.cleaner.function.installedapps.ShortVideoViewModel;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.scan.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoCleanFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoListFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.anim.AnimationEndListener;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoCleanActivity extends BaseActivity {
    /**
     * One ad scene serves both the AdConfig event and the result fragment.
     */
    private final static AdScene adScene = AdScene.NATIVE_INTERNAL;
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.lay_empty)
    View mEmptyView;
    /**
     * listLoaded and animationFinished are the two gates for showResultIfReady; both begin false.
     */
    private boolean listLoaded = false;
    private boolean animationFinished = false;
    private ShortVideoCleanFragment shortVideoFragment;
    /**
     * Set only by showCleanResult; exitPage reads it to decide whether to open NFActivity.
     */
    private boolean resultShown;
    private boolean hasRubbish = false;

    /**
     * Shared by the back button and the toolbar's left icon, so both exits behave alike.
     */
    private void exitPage() {
        if (resultShown) {
            NFActivity.start(this);
        }
        EventBus.getDefault().post(new AdText("key_main_entry_short_video"));
        finish();
    }

    /**
     * Whichever callback finishes second shows the result. For example, if the scan arrives first,
     * listLoaded is true but animationFinished is false, so nothing shows until the first
     * animation repeat.
     */
    private void showResultIfReady() {
        if (listLoaded && animationFinished) {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
            if (hasRubbish) {
                showVideoList();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            mCommonHeaderView.setVisibility(View.VISIBLE);
        }
    }

    private void postRubbishSizeEvent() {
        // Ad width is the screen width minus 32 dp in pixels; if dp2px(32) gives 96 on a
        // 1080-pixel screen, the width is 984.
        int adWidth = ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F);
        EventBus.getDefault().post(new AdConfig(adScene, adWidth));
    }

    /**
     * Adds the list to fragment_container; showCleanResult later replaces whatever that container
     * holds.
     */
    private void showVideoList() {
        Fragment fragment = ShortVideoListFragment.newInstance();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.anim_acc_result_in, R.anim.anim_acc_result_out
        ).add(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected View getStatusBarTargetView() {
        return mCommonHeaderView;
    }

    public void showCleanFragment() {
        // Kept in a field so removeCleanFragment can remove this exact instance; showCleanFragment
        // must run before removeCleanFragment.
        shortVideoFragment = ShortVideoCleanFragment.newInstance();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.anim_acc_result_in, R.anim.anim_acc_result_out
        ).add(R.id.fragment_clean,shortVideoFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }


    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick() {
        finish();
        // Finishes first, then posts a sticky message, which a subscriber that registers later
        // still receives.
        EventBusUtils.postStickyMessage(new BusMessage<>(272));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_clean;
    }

    /**
     * commitAllowingStateLoss lets the change commit even after the state has been saved, at the
     * risk of losing it if the activity is recreated.
     */
    public void removeCleanFragment() {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.anim_acc_result_in, R.anim.anim_acc_result_out
        ).remove(shortVideoFragment).commitAllowingStateLoss();
    }

    public static void start(Activity context, @SplashHelper.SplashFrom int from) {
        Intent intent = new Intent(context, ShortVideoCleanActivity.class);
        SplashHelper.putSplashFrom(intent, from);
        context.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The animation repeats forever and so never ends on its own; the first repeat stands for
        // the end of one pass.
        mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationView.addAnimatorListener(new AnimationEndListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                animationFinished = true;
                // The listener removes itself, so animationFinished is set and the gate checked
                // only once.
                mLottieAnimationView.removeAnimatorListener(this);
                showResultIfReady();
            }
        });
        mLottieAnimationView.playAnimation();
        // The header stays hidden until showResultIfReady makes it visible.
        mCommonHeaderView.setVisibility(View.INVISIBLE);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                exitPage();
            }
        });

        ShortVideoViewModel viewModel =
                new ViewModelProvider(this).get(ShortVideoViewModel.class);
        // Sums the size of every group; for example, groups of 0 and 0 bytes show the empty view,
        // while any positive total shows the list.
        viewModel.groups.observe(this, new Observer<List<AppRubbishGroup>>() {
            @Override
            public void onChanged(List<AppRubbishGroup> groups) {
                listLoaded = true;
                long total = 0;
                for (AppRubbishGroup group : groups) {
                    total += group.getTotalSize();
                }
                hasRubbish = total > 0;
                showResultIfReady();
            }
        });
        // The scan starts only after the observer is registered.
        viewModel.scanVideos();
        UmengEventBuilder.of("show_video_rubbish").report();
        postRubbishSizeEvent();
        // The function guide shows only when the screen was opened through the splash flow.
        if (SplashHelper.isFromSplash(getIntent())) {
            FuncGuideHelper.showFunctionDetail("key_main_entry_short_video");
        }
        PageEventTracker.trackPageExposure(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL);
    }

    /**
     * Removes the clean fragment, reveals the deep-entry button and replaces the list with a
     * result fragment. A positive size gives an HTML title with the formatted size; zero or less
     * gives the plain completed title.
     */
    public void showCleanResult(long sizeFreed) {
        resultShown = true;
        removeCleanFragment();
        findViewById(R.id.btn_deep_entry).setVisibility(View.VISIBLE);
        CharSequence title = null;
        String extra = getString(R.string.clean_result_completed_subtitle);
        if (sizeFreed > 0) {
            String size = FileUtils.formatFileSize(sizeFreed);
            String titleText = getString(R.string.main_clean_result_title, size);
            title = Html.fromHtml(titleText);
        } else {
            title = getString(R.string.clean_result_completed_title);
        }
        CommonCleanResultFragment cleanResultFragment = CommonCleanResultFragment.newInstance(title, extra,
                adScene, "key_main_entry_short_video");
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.anim_acc_result_in, R.anim.anim_acc_result_out
        ).replace(R.id.fragment_container, cleanResultFragment)
                .commitAllowingStateLoss();
    }
}
