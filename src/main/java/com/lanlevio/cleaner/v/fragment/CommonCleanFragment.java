/*
 * Base screen for a cleaning feature: plays a looping clean animation, counts the freed size down
 * on screen, then plays a finish animation and a summary of this run plus a stored running total.
 * The finish needs two conditions. mShowFinishRunnable marks the minimum animation time as done,
 * and a subclass's call to startCountUp marks the data ready. finishIfReady proceeds only when
 * both hold, whichever comes last. When the finish animation ends, a loaded reward ad is shown, or
 * else onCleanDone runs; subclasses supply the feature name, ad scenes and hooks, and report
 * progress through updateRubbishInfo.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.video.AdLoadCallback;
import com.lanlevio.cleaner.function.ad.video.AdShowable;
import com.lanlevio.cleaner.function.ad.video.RewardAdLoader;
import com.lib.common.anim.AnimationEndListener;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.SharedPrefs;

import app.action.ActionManager;
import app.ad.AdConfig;
import app.ad.AdInfoReport;

import java.text.DecimalFormat;
import java.util.Random;

public abstract class CommonCleanFragment extends BlurBackgroundFragment {

  /**
   * Minimum time the clean animation plays before the finish may appear, even if the data is ready
   * earlier.
   */
  private static final int SHOW_FINISH_DELAY_MS = 2200;

  @BindView(R.id.lottie_clean)
  LottieAnimationView mCleanAnimation;
  @BindView(R.id.lottie_finish)
  LottieAnimationView mFinishAnimation;
  @BindView(R.id.tv_rubbish)
  TextView mTvRubbish;
  @BindView(R.id.tv_all_clean)
  TextView mTvAllClean;
  @BindView(R.id.tv_all_clean_desc)
  TextView mTvAllCleanDesc;
  @BindView(R.id.tv_rubbish_detail)
  TextView mTvCleanDetail;

  private ValueAnimator mCountAnimator;
  private RewardAdLoader mAdLoader;
  /**
   * Set only by the loader's onLoaded; while null, the finish falls back to onCleanDone.
   */
  private AdShowable mRewardAd;

  private boolean mAnimationDone = false;
  private boolean mDataReady = false;
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private Runnable mShowFinishRunnable = new Runnable() {
    @Override
    public void run() {
      mAnimationDone = true;
      finishIfReady();
    }
  };

  private long mTotalSize;

  private void showCleanAnimation() {
    mCleanAnimation.setVisibility(View.VISIBLE);
    mFinishAnimation.setVisibility(View.INVISIBLE);
    mCleanAnimation.setProgress(0);
    mCleanAnimation.playAnimation();

  }

  private void loadAd() {
    if (!isFragmentReady()) {
      return;
    }

    AdScene adScene = getCleanAdScene();
    // The main config uses the subclass's scene, the second a fixed internal reward-video scene;
    // the loader receives both together.
    final AdConfig mainAdConfig = new AdConfig.AdConfigBuilder().slotId(adScene.getAdSceneDesc())
        .adSource(adScene.getAdSceneId())
        .build();
    final AdConfig internalAdConfig = new AdConfig.AdConfigBuilder().slotId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
        .adSource(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
        .build();
    mAdLoader = RewardAdLoader.newInstance();
    mAdLoader.load(getActivity(), mainAdConfig, internalAdConfig, new AdLoadCallback() {
      @Override
      public void onLoaded(AdShowable adShowable, AdInfoReport adInfoReport) {
        mRewardAd = adShowable;
      }

      @Override
      public void onPreload(AdInfoReport adInfoReport) {
        // A preload callback skips the ad and goes straight to the done hook.
        showGuideDialog();
      }

      @Override
      public void onCached(AdInfoReport adInfoReport) {
        ActionManager.getInstance().onEventPurchase();
      }
    });

  }

  private void showAllCleanResult() {
    mTvAllClean.setScaleX(0);
    mTvAllClean.setScaleY(0);
    mTvAllCleanDesc.setScaleX(0);
    mTvAllCleanDesc.setScaleY(0);
    ViewCompat.animate(mTvAllClean)
        .scaleX(1.f)
        .scaleY(1.f)
        .setDuration(300)
        .setInterpolator(new AccelerateInterpolator())
        .start();
    ViewCompat.animate(mTvAllCleanDesc)
        .scaleX(1.f)
        .scaleY(1.f)
        .setDuration(300)
        .setInterpolator(new AccelerateInterpolator())
        .start();
    final String cleanSize = FileUtils.formatFileSize(mTotalSize);
    mTvAllClean.setText(Html.fromHtml(getString(R.string.clean_common_all_clean, cleanSize)));

    SharedPrefs prefs = SharedPrefs.getInstance("cleaner_cache");
    // Running total of all cleans so far, kept in the cleaner_cache preferences; 0 on first use.
    final long cache = prefs.getLongOrDefault("key_all_clean_size", 0);

    Random random = new Random();
    // nextInt(30) yields 0 to 29, so the shown percentage is 50 to 79.
    final int percent = random.nextInt(30) + 50;
    final String desc = FileUtils.formatFileSize(mTotalSize + cache);
    mTvAllCleanDesc.setText(getString(R.string.clean_common_all_clean_desc, percent + "%",
        desc));
    // Saves the new running total synchronously; for example, a 10 MB clean on top of a stored 40
    // MB shows and saves 50 MB.
    SharedPrefs.getInstance("cleaner_cache").putLongCommit("key_all_clean_size", mTotalSize + cache);
    // Each line becomes visible only when its size is positive; otherwise it stays invisible as
    // finishIfReady left it.
    if (mTotalSize > 0) {
      mTvAllClean.setVisibility(View.VISIBLE);
    }
    if (mTotalSize + cache > 0) {
      mTvAllCleanDesc.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Both flags are cleared before the timer is queued, so leftover state cannot trigger the finish
   * early.
   */
  private void resetAndStart() {
    onCleanStart();
    mAnimationDone = false;
    mDataReady = false;
    mHandler.postDelayed(mShowFinishRunnable, SHOW_FINISH_DELAY_MS);
    showCleanAnimation();
  }

  private void postCleanEvent() {
    AdScene adScene = getFinishAdScene();
    if (adScene != null) {
      // The posted ad config carries the screen width less 32 dp; nothing is posted when the
      // subclass returns no scene.
      org.greenrobot.eventbus.EventBus.getDefault().post(
          new com.lanlevio.cleaner.function.ad.AdConfig(adScene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32)));
    }

  }

  private void finishIfReady() {
    // Called from both the timer and startCountUp, so the finish runs when the second of the two
    // flags turns true.
    if (mAnimationDone && mDataReady) {
      mTvAllCleanDesc.setVisibility(View.INVISIBLE);
      mTvAllClean.setVisibility(View.INVISIBLE);
      mCleanAnimation.setVisibility(View.INVISIBLE);
      mFinishAnimation.setVisibility(View.VISIBLE);
      mTvRubbish.setVisibility(View.INVISIBLE);
      mTvCleanDetail.setVisibility(View.INVISIBLE);
      mFinishAnimation.setProgress(0);

      mFinishAnimation.playAnimation();
      showAllCleanResult();
    }
  }

  private void showGuideDialog() {
    // onCleanDone runs only while an activity is attached, but the completion is logged either
    // way.
    if (getActivity() != null) {
      onCleanDone();
    }
    LogUtils.info("FuncGuideDialog", "功能完成", getFeatureName());
  }

  private void showRewardAdOrGuide() {
    if (mRewardAd != null) {
      mRewardAd.show(getActivity());
    } else {
      showGuideDialog();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mCountAnimator != null) {
      mCountAnimator.cancel();
      mCountAnimator.removeAllUpdateListeners();
      mCountAnimator.removeAllListeners();
    }
    if (mAdLoader != null) {
      mAdLoader.releaseLoader();
    }
  }

  @Override
  public void onDestroyView() {
    if (mFinishAnimation != null) {
      mFinishAnimation.cancelAnimation();
    }
    // Drops a pending finish timer so it cannot touch views after they are torn down.
    mHandler.removeCallbacks(mShowFinishRunnable);
    super.onDestroyView();
  }

  protected void updateRubbishInfo(String rubbishDetail, long size) {
    mTvRubbish.setText(FileUtils.formatFileSize(size));
    mTvCleanDetail.setText(rubbishDetail);
  }

  /**
   * The subclass calls this once the total is known. If the 2.2 s timer has already fired, the
   * finish starts at once and no count runs. Otherwise a 2 s animator counts the label down: with
   * a total of 5,242,880 bytes and an animated value of 2,621,440, it shows 2.50MB.
   */
  protected void startCountUp(final long total) {
    mTotalSize = total;
    mDataReady = true;
    finishIfReady();

    if (!mAnimationDone) {

      mCountAnimator = ValueAnimator.ofInt((int) total);
      mCountAnimator.setDuration(2000);

      mCountAnimator.addUpdateListener(
          new ValueAnimator.AnimatorUpdateListener() {
            DecimalFormat format = new DecimalFormat("#0.00");

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
              int value = (Integer) animation.getAnimatedValue();
              // Remaining bytes divided by 1024 × 1024 give megabytes.
              float v = (total - value) / (float) (1024 * 1024);
              String sizeStr = format.format(v) + "MB";
              if (mTvRubbish != null) {
                mTvRubbish.setText(sizeStr);
              }
            }
          }
      );
      mCountAnimator.start();
      mTvCleanDetail.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  protected void initView(View rootView) {
    super.initView(rootView);
    // Repeats so the clean animation keeps looping through both the minimum wait and the wait for
    // data.
    mCleanAnimation.setRepeatCount(100);
    mFinishAnimation.addAnimatorListener(new AnimationEndListener() {

      @Override
      public void onAnimationEnd(final Animator animation) {
        // The ad-or-guide handoff is skipped when isFragmentReady reports false.
        if (isFragmentReady()) {
          showRewardAdOrGuide();
          mFinishAnimation.setVisibility(View.INVISIBLE);
        }
      }
    });

    resetAndStart();
    loadAd();
    postCleanEvent();

    // The root view must be focusable and focused to receive key events at all.
    rootView.setFocusable(true);
    rootView.setFocusableInTouchMode(true);
    rootView.requestFocus();
    // Swallow the back key while cleaning
    rootView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the Back key-down is consumed; other keys and the Back key-up pass on.
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_common_clean;
  }


  /**
   * Used only in the completion log entry.
   */
  public abstract String getFeatureName();

  public abstract AdScene getFinishAdScene();

  public abstract AdScene getCleanAdScene();

  public abstract void onCleanStart();

  public abstract void onCleanDone();


}
