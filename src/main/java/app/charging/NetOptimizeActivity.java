/*
 * Runs a network speed-up screen: onCreate binds the views, then initPage reads the launch source,
 * starts the ad load and picks one of two intros. The first opening in a process plays the scan (a
 * Lottie clip, three spinning status icons and two counting numbers), while later openings go
 * straight to the finish clip, because the static shownOnce flag outlives each instance. Either
 * path ends in showAdThenResult, which shows a loaded ad if there is one, or else swaps in the
 * result fragment through showResult. The back key and the toolbar icon both leave through
 * finishPage.
 */
package app.charging;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.core.NetSpeedDetector;
import com.lanlevio.cleaner.function.ad.video.AdLoadCallback;
import com.lanlevio.cleaner.function.ad.video.AdLoader;
import com.lanlevio.cleaner.function.ad.video.AdShowable;
import com.lanlevio.cleaner.function.ad.video.RewardAdLoader;
import com.lanlevio.cleaner.function.ad.AdText;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.guide.SGM;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ad.AdConfig;
import app.ad.AdInfoReport;

import app.action.ActionManager;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Random;

/**
 * 网络加速
 */
public class NetOptimizeActivity extends BaseActivity {
    TextView tvTips1;
    TextView tvTips2;
    TextView tvTips3;
    ImageView ivStatus1;
    ImageView ivStatus2;
    ImageView ivStatus3;
    TextView tvCurSpeed;
    TextView tvExpectSpeed;
    ViewGroup layFinish;
    CommonHeaderView toolBar;
    ViewGroup layNetOptimizing;
    LottieAnimationView finishAnimation;
    TextView tvBestStatus;
    LottieAnimationView netOptAnimation;
    private boolean resultShown;
    private int sourceType;
    //优化动画是否已经播放过
    private static boolean shownOnce;
    /**
     * Measured speed saved for the last spinner's end check; zero or less makes the page report
     * failure and close.
     */
    private int netSpeedBytes;

    private AdLoader adLoader;
    private AdShowable adObject;

    private static final AdScene nativeAdScene = AdScene.NATIVE_EXTERNAL;

    /**
     * Hides the scan layout and plays the finish clip. When the clip ends, the best-status text
     * fades in over 250 ms, and only after that fade does showAdThenResult(false) run.
     */
    private void showFinishAnimation() {

        this.layNetOptimizing.setVisibility(View.INVISIBLE);
        this.layFinish.setVisibility(View.VISIBLE);

        this.finishAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator animator = ObjectAnimator.ofFloat(tvBestStatus, View.ALPHA, 0, 1).setDuration(250);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showAdThenResult(false);
                    }
                });
                animator.start();
            }
        });

        finishAnimation.playAnimation();

    }

    /**
     * 绑定View
     */
    private void bindViews() {
        this.toolBar = (CommonHeaderView) findViewById(R.id.tool_bar);
        this.layNetOptimizing = (ViewGroup) findViewById(R.id.lay_net_optimizing);
        this.netOptAnimation = (LottieAnimationView) findViewById(R.id.lottie_net_opt);
        this.tvTips1 = (TextView) findViewById(R.id.tv_tips_1);
        this.tvTips2 = (TextView) findViewById(R.id.tv_tips_2);
        this.tvTips3 = (TextView) findViewById(R.id.tv_tips_3);
        this.ivStatus1 = (ImageView) findViewById(R.id.iv_status_1);
        this.ivStatus2 = (ImageView) findViewById(R.id.iv_status_2);
        this.ivStatus3 = (ImageView) findViewById(R.id.iv_status_3);
        this.tvCurSpeed = (TextView) findViewById(R.id.tv_cur_speed_v);
        this.tvExpectSpeed = (TextView) findViewById(R.id.tv_opt_expect_v);

        this.layFinish = (ViewGroup) findViewById(R.id.lay_finish);
        this.finishAnimation = (LottieAnimationView) findViewById(R.id.lottie_finish);
        this.tvBestStatus = (TextView) findViewById(R.id.tv_best_status);
    }

    /**
     * Splash-source launches use the OUTSIDE interaction slot and all other launches use the
     * INTERNAL one, while the reward slot is always INTERNAL. Both configs go to a single load
     * call.
     */
    private void initAds() {
        AdConfig interactionConfig;
        if (SplashHelper.isSplashSourceType(sourceType)) {
            interactionConfig = new AdConfig.AdConfigBuilder()
                    .slotId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
                    .adSource(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId())
                    .build();
        } else {
            interactionConfig = new AdConfig.AdConfigBuilder()
                    .slotId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                    .adSource(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                    .build();
        }

        AdConfig rewardConfig = new AdConfig.AdConfigBuilder()
                .slotId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .adSource(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .build();

        adLoader = RewardAdLoader.newInstance();
        adLoader.load(this, interactionConfig, rewardConfig, new AdLoadCallback() {
            @Override
            public void onLoaded(AdShowable adObject, AdInfoReport info) {
                // Kept for showAdThenResult, which shows the ad instead of the result while this
                // field is non-null.
                NetOptimizeActivity.this.adObject = adObject;
            }

            @Override
            public void onPreload(AdInfoReport info) {
                // Passes the negation of the static flag, so the first-run result text (with the
                // measured numbers) is chosen only while shownOnce is still false.
                showResult(!shownOnce);
            }

            @Override
            public void onCached(AdInfoReport report) {
                ActionManager.getInstance().onEventPurchase();
                SGM.onShowAd(sourceType);
            }
        });
    }


    /**
     * 结果已展示过则打开原生广告页，之后退出当前页面
     */
    private void finishPage() {
        // The extra page opens only after a result has been shown; leaving mid-scan just closes
        // this page.
        if (resultShown) {
            NFActivity.startWithExtra(this, this.sourceType);
        }

        EventBus.getDefault().post(new AdText("key_main_entry_network"));
        finish();
    }

    /**
     * 开始进入动画、扫描动画、网速数字动画
     */
    private void startOptimizeAnimation() {
        this.layNetOptimizing.setVisibility(View.VISIBLE);
        this.layFinish.setVisibility(View.INVISIBLE);
        this.netOptAnimation.playAnimation();

        // Each spin lasts 800 ms and runs repeat+1 times, so the icons finish at 2400, 4000 and
        // 5600 ms. The third one, the only one that triggers the result, ends after the 4000 ms
        // number animators, so showResult reads the final texts.
        ivStatus1.startAnimation(createRotateAnimation(2, tvTips1, ivStatus1, false));
        ivStatus2.startAnimation(createRotateAnimation(4, tvTips2, ivStatus2, false));
        ivStatus3.startAnimation(createRotateAnimation(6, tvTips3, ivStatus3, true));
        int speed = (int) NetSpeedDetector.getInstance().getSpeed();
        this.netSpeedBytes = speed;
        ValueAnimator speedAnimator = ValueAnimator.ofInt(0, speed)
                .setDuration(4000);

        speedAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // 8 << 10 is 8192. Example: 10000 / 8192 = 1.22, cut to 1.2 with the net_speed_2
            // string; 4000 / 8 = 500.0 with net_speed_1.
            if (value > 8 << 10) {
                float v = BigDecimal.valueOf(value / (1024f * 8)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                tvCurSpeed.setText(getString(R.string.net_speed_2, String.valueOf(v)));
            } else {
                float v = BigDecimal.valueOf(value / 8f).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                tvCurSpeed.setText(getString(R.string.net_speed_1, String.valueOf(v)));
            }
        });

        // A random gain from 20 to 49 inclusive, shown as a percentage that counts up.
        int level = new Random().nextInt(30) + 20;
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, level)
                .setDuration(4000);

        progressAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            tvExpectSpeed.setText(value + "%");
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(speedAnimator, progressAnimator);
        // The interpolator is set on the set itself, so both counters start slowly and still end
        // together at 4000 ms.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();

        LogUtils.debug(tag, speed, level);

    }

    private void initPage() {
        DisplayUtils.setStatusBarPadding(this, this.toolBar);

        // Read before initAds, which uses sourceType to choose the ad slot.
        sourceType = SplashHelper.getSplashFrom(getIntent());

        this.toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                super.onLeftIconClick(v);

                finishPage();
            }
        });

        initAds();
        postBannerEvent();
        // A repeat opening in the same process shows only the finish clip; the first one sets the
        // flag before starting the scan.
        if (shownOnce) {
            showFinishAnimation();
        } else {
            shownOnce = true;
            startOptimizeAnimation();
        }
        SGM.onShowPage(sourceType);
        PageEventTracker.trackPageExposure(
                AppSaPage.NET_OPT_DETAIL
        );
        findViewById(R.id.btn_deep_entry).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                onDeepEntryClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void postBannerEvent() {
        // Posts the native ad scene with a width of the screen width less 32 dp.
        EventBus.getDefault().post(new com.lanlevio.cleaner.function.ad.AdConfig(nativeAdScene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F)));
    }

    @Override
    protected View getStatusBarTargetView() {
        return this.toolBar;
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        initPage();

    }

    /**
     * Closes this page and posts a sticky bus message. It opens MainActivity with the paper option
     * disabled only when the main detail controller is not attached.
     */
    public void onDeepEntryClick() {
        finish();
        EventBusUtils.postStickyMessage(new BusMessage<>(272));

        if (!MainDetailController.getInstance().isAttached()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_optimize;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader created in initAds so its callbacks no longer reach this finished
        // page.
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }


    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, NetOptimizeActivity.class));
    }

    /**
     * Needed when the caller is not an Activity, since starting an activity from another Context
     * requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launchInNewTask(Context context) {
        Intent intent = new Intent(context, NetOptimizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Marks the result as shown, so that finishPage later opens the extra page. It hides both
     * intro layouts and reveals the deep-entry button. With showNoAd it builds the HTML subtitle
     * from the current speed and percentage texts on screen; otherwise it uses fixed strings. The
     * result fragment's ad scene follows the same splash/internal split as initAds.
     */
    public void showResult(boolean showNoAd) {
        this.resultShown = true;

        this.layNetOptimizing.setVisibility(View.INVISIBLE);
        this.layFinish.setVisibility(View.INVISIBLE);

        View deepEntry = findViewById(R.id.btn_deep_entry);
        deepEntry.setVisibility(View.VISIBLE);

        String title;
        CharSequence subtitle;

        if (showNoAd) {
            title = getString(R.string.net_opt_result_title);
            subtitle = Html.fromHtml(getString(R.string.net_opt_result_subtitle, this.tvCurSpeed.getText().toString(), this.tvExpectSpeed.getText().toString()));
        } else {
            title = getString(R.string.net_opt_result_title_2);
            subtitle = getString(R.string.net_opt_result_subtitle_2);
        }
        AdScene scene;
        if (SplashHelper.isSplashSourceType(sourceType)) {
            scene = AdScene.NATIVE_OUTSIDE;
        } else {
            scene = AdScene.NATIVE_INTERNAL;
        }
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                title,
                subtitle, scene, "key_main_entry_network");

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();

        UmengEventBuilder.of("show_network_improve_result").report();

        EventBus.getDefault().post(new AdText("key_main_entry_network"));
        LogUtils.info("FuncGuideDialog","功能完成", "key_main_entry_network");
    }

    /**
     * @param from 来源类型
     */
    public static void launchWithSource(Activity context, int from) {
        Intent in = new Intent(context, NetOptimizeActivity.class);
        // Stores the source in the intent; initPage reads it back with getSplashFrom.
        SplashHelper.putSplashFrom(in, from);
        context.startActivity(in);
    }

    /**
     * Builds an 800 ms linear full turn around the icon's centre. On its end it makes the tip text
     * and icon fully opaque and sets the done image. Only the spinner built with resultAfterEnd
     * true then checks the measured speed.
     */
    private Animation createRotateAnimation(int repeat, TextView tips, ImageView imageView, boolean resultAfterEnd) {
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(800);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(repeat);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tips.setAlpha(1);
                imageView.setImageResource(R.drawable.ic_speedup_done);
                imageView.setAlpha(1f);
                if (resultAfterEnd) {
                    // A speed of zero or less counts as a failed check: a toast appears and the
                    // page closes without a result.
                    if (netSpeedBytes <= 0) {
                        ToastUtils.showToast("检查网络失败");
                        finishPage();
                    } else {
                        showAdThenResult(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return rotateAnim;
    }

    /**
     * With a loaded ad it only shows the ad and does not call showResult itself. Without one it
     * shows the result at once, passing the caller's text choice: true from the scan path, false
     * from the finish clip.
     */
    public void showAdThenResult(boolean showNoAd) {
        if (adObject != null) {
            this.adObject.show(this);
        } else {
            showResult(showNoAd);
        }
    }
}
