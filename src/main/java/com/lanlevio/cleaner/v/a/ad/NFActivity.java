/*
 * Shows a full-screen native ad for the NATIVE_RESULT_BACK scene, loading it when the activity
 * initializes and finishing on an ad error or when the ad closes. finish releases the ad, posts an
 * AdClosedEvent for the scene and, under the splash conditions, opens MainActivity before closing.
 * Back presses are ignored while a shown ad reports ready. Pause, resume and destroy are forwarded
 * to the controller once a show has been requested.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.event.AdClosedEvent;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.provider.AMM;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.nativead.NativeAdController;
import ad.nativead.NativeAdListener;

public class   NFActivity extends BaseActivity {

    /**
     * One scene value feeds both the ad config and the AdClosedEvent posted in finish.
     */
    private static final AdScene adScene = AdScene.NATIVE_RESULT_BACK;
    private NativeAdController nativeAd;

    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_ad_with_fullscreen;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the shown ad is ready; otherwise the default back handling runs,
        // which ends in finish.
        if (nativeAd != null && nativeAd.isReady()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.static__9(this, mFlAdContainer);
        loadAd();
    }

    private void loadAd() {
        // Same builder arguments as the exit screen, taken from this activity's scene.
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .adSource(adScene.getAdSceneId())
                .slotId(adScene.getAdSceneDesc())
                .priorityAndFormat(ScreenUtils.screenWidth, 0)
                .width(2)
                .height(ContextCompat.getColor(this,R.color.full_native_bg_color))
                .build();
        AdManager.getInstance().loadNativeAd(this, adConfig, new NativeAdListener() {
            @Override
            public void onAdError(AdErrorInfo error) {
                // A failed load closes the screen at once, so finish and its event still run.
                finish();
            }

            @Override
            public void onViewRendered(View adView) {
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(adView);
            }

            @Override
            public void onAdShowRequested(NativeAdController controller, AdInfoReport info, boolean isActivity) {
                // Stored before show so the back-press check and the lifecycle forwarding can
                // reach it.
                nativeAd = controller;
                controller.show(NFActivity.this);
            }

            @Override
            public void onClosed() {
                finish();
            }

            @Override
            public void onAdClicked(View adView) {

            }
        });
    }

    @Override
    public void finish() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
       // Posted on every finish, including the error path, so listeners learn the screen is gone
       // even when no ad appeared.
       org.greenrobot.eventbus.EventBus.getDefault().post(new AdClosedEvent(adScene));
        // MainActivity is opened only if the intent's splash-from value is a splash source type,
        // MainDetailController is not attached and AMM.isH returns false. Launches through start
        // carry no such extra; only startWithExtra sets it.
        if (SplashHelper.isSplashSourceType(SplashHelper.getSplashFrom(getIntent())) && !MainDetailController.getInstance().isAttached() && !AMM.isH(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            // The extra is set to true on the MainActivity intent.
            intent.putExtra("intent_key_disable_paper",true);
            startActivity(intent);
        }
        // The superclass finish runs last, after MainActivity may already have been started from
        // this activity.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    public static void start(Activity activity) {
        // Uses a slide-in from the right with the caller fading out.
        activity.startActivity(new Intent(activity, NFActivity.class));
        activity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_alpha_out);
    }


    /**
     * Same as start but records the splash-from value in the intent for the check in finish.
     */
    public static void startWithExtra(Activity cxt, int from) {
        Intent intent = new Intent(cxt, NFActivity.class);
        SplashHelper.putSplashFrom(intent, from);
        cxt.startActivity(intent);
        cxt.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_alpha_out);
    }
}
