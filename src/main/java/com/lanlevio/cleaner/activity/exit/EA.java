/*
 * Shows an exit screen that loads a native ad into a container as soon as the activity
 * initializes. Any of three events leads to exitWithAnimation: an ad error, the ad closing, or a
 * back press while no ready ad is showing. That method hides the ad, plays the Lottie animation
 * and finishes only when the animation ends. The isExiting flag makes this exit sequence run at
 * most once. finish then schedules InstallOpenController.showIfAllowed on the main thread 800 ms
 * later, and the lifecycle callbacks forward to the ad controller once a show has been requested.
 */
package com.lanlevio.cleaner.activity.exit;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.interstitial.BaseAdClickListener;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.TaskUtils;
import com.lib.common.utils.ToastUtils;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.installopen.InstallOpenCallback;
import ad.installopen.InstallOpenController;
import ad.nativead.NativeAdController;

public class EA extends BaseActivity {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mAnimationView;
    /**
     * Set once by exitWithAnimation and never reset, so an ad error, an ad close and a back press
     * arriving together still play the animation and report the trigger event only once.
     */
    private boolean isExiting = false;

    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;

    /**
     * Stays null until onAdShowRequested; the back-press blocking and the pause, resume and
     * destroy forwarding all skip it until then.
     */
    private NativeAdController nativeAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    public void onBackPressed() {
        // While a shown ad reports ready, back is swallowed and the user has to close the ad,
        // which reaches exitWithAnimation through onClosed; otherwise back starts the exit.
        if (nativeAd != null && nativeAd.isReady()) {
            return;
        }
        exitWithAnimation();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.static__9(this, mFlAdContainer);
        loadNativeAd();
        // Reports the page-show event right after the ad request is issued, whether or not an ad
        // arrives.
        UmengEventBuilder.of("quit_app_show_page").report();
    }

    private void loadNativeAd() {
        AdScene nativeAdScene = AdScene.NATIVE_EXTERNAL;
        // The config takes the NATIVE_EXTERNAL scene's id and description, the screen width for
        // priorityAndFormat, and the full-native background colour for height.
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .adSource(nativeAdScene.getAdSceneId())
                .slotId(nativeAdScene.getAdSceneDesc())
                .priorityAndFormat(ScreenUtils.screenWidth, 0)
                .width(2)
                .height(ContextCompat.getColor(this, R.color.full_native_bg_color))
                .build();
        AdManager.getInstance().loadNativeAd(this, adConfig, new BaseAdClickListener(AdScene.NATIVE_INTERNAL) {
            @Override
            public void onAdError(AdErrorInfo error) {
                // With no ad to show, the screen goes straight into the exit animation.
                exitWithAnimation();
            }

            @Override
            public void onViewRendered(View adView) {
                super.onViewRendered(adView);
                // Clearing first makes a repeated render replace the previous ad view instead of
                // stacking on it.
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(adView);
                UmengEventBuilder.of("quit_app_show_ad").report();
            }

            @Override
            public void onAdShowRequested(NativeAdController controller, AdInfoReport info, boolean isActivity) {
                // Stored before show so that onBackPressed and the lifecycle forwards see the
                // controller from this point on.
                nativeAd = controller;
                controller.show(EA.this);
            }

            @Override
            public void onClosed() {
                exitWithAnimation();
            }

            @Override
            public void onAdClicked(View adView) {
            }
        });
    }

    private void exitWithAnimation() {
        if (isExiting) {
            return;
        }
        isExiting = true;
        // 隐藏广告
        mFlAdContainer.setVisibility(View.GONE);

        // The activity finishes only from onAnimationEnd, so it stays open for the whole Lottie
        // animation; the other callbacks are left empty.
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                // Applied right after finish so the closing uses the same fade pair as start.
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimationView.playAnimation();

        UmengEventBuilder.of("quit_app_trigger").report();
    }

    @Override
    public void finish() {
        // The superclass finish runs first, and the install-open check is queued 800 ms later on
        // the main thread; its callback only logs the dismiss result.
        super.finish();
        TaskUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                InstallOpenController.showIfAllowed(new InstallOpenCallback() {
                    @Override
                    public void onDialogResult(int result) {
                    }

                    @Override
                    public void onDialogDismiss(int result) {
                        LogUtils.debug("ToAdInstallOpenController", result);
                    }

                });
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any animation still playing when the activity is destroyed.
        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
        }

        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    /**
     * Opens the exit screen with a fade transition and shows an "exiting" toast on the caller's
     * side.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EA.class));
        activity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
        ToastUtils.showToast("正在退出...");
    }
}
