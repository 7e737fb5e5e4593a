/*
 * Runs the similar-picture scan screen. It starts a Lottie scanning animation and a scan in the
 * activity-scoped SimilarPicViewModel, shows live progress, and then reveals either a detail
 * fragment listing the groups or an empty view. Results appear only after two events have both
 * happened: the ViewModel posts groups, and the animation completes its first loop. These set
 * scanDone and animationDone, which onScanStateChanged checks. Later, fragments drive
 * showScanFragment through refreshLive and call showResult, which swaps in a result fragment and
 * turns on an ad page when the user leaves.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import app.stats.umeng.UmengEventBuilder;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdText;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.anim.AnimationEndListener;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SimilarPicCleActivity extends BaseActivity {
    /**
     * The same scene is posted on start and passed to the result fragment, so both refer to one ad
     * placement.
     */
    private static final AdScene BACK_AD_SCENE = AdScene.NATIVE_RESULT_BACK;
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.progress_tv)
    TextView mProgressTv;
    @BindView(R.id.file_path_tv)
    TextView mFilePathTv;
    @BindView(R.id.scan_lay)
    ViewGroup mScanLay;
    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.lay_empty)
    View mEmptyView;
    private SimilarPicDetailFragment detailFragment;
    /**
     * Gate flags for onScanStateChanged. The Lottie listener sets animationDone, and the groups
     * observer sets scanDone and hasItems.
     */
    private boolean scanDone = false, animationDone = false, hasItems = false;

    private SimilarPicViewModel viewModel;
    /**
     * Becomes true only in showResult, so the NFActivity page is started on exit only after a
     * result has been shown.
     */
    private boolean showAdOnExit;
    private SimilarPicFragment scanFragment;

    // Results are shown only once both the scan and the first animation loop have finished.
    private void onScanStateChanged() {
        if (!scanDone || !animationDone) {
            return;
        }
        // Reached once, on whichever of the two events arrives second. For example, if groups
        // arrive after the first animation repeat, the groups observer is the call that gets past
        // the guard.
        mLottieAnimationView.cancelAnimation();
        mScanLay.setVisibility(View.GONE);
        if (hasItems) {
            showDetailFragment();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void onExit() {
        // If a scan is still running, leaving only cancels it and keeps the activity open. A later
        // back press, once scanning is false, actually exits.
        if (cancelScanIfRunning()) {
            return;
        }
        if (showAdOnExit) {
            NFActivity.start(this);
        }
        EventBus.getDefault().post(new AdText("ENTRY_MAIN_SIMILAR_PIC"));
        finish();
    }

    private boolean cancelScanIfRunning() {
        // Reads the ViewModel's scanning flag directly. Returns true only when a cancel was
        // requested, so the caller knows to stay on screen.
        if (viewModel.scanning) {
            viewModel.cancelScan();
            return true;
        }
        return false;
    }

    private void showDetailFragment() {
        // Added rather than replaced into fragment_container, and its reference is kept so
        // removeDetailFragment can remove the same instance.
        detailFragment = new SimilarPicDetailFragment();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fragment_container, detailFragment).commitAllowingStateLoss();
    }

    private void postAdSceneEvent() {
        EventBus.getDefault().post(new com.lanlevio.cleaner.function.ad.AdConfig(BACK_AD_SCENE));
    }

    public void removeDetailFragment() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .remove(detailFragment).commitAllowingStateLoss();
    }

    @Override
    protected View getStatusBarTargetView() {
        return mCommonHeaderView;
    }

    public void showScanFragment() {
        // The new instance replaces the stored reference, so removeScanFragment removes only the
        // most recently added scan fragment.
        scanFragment = SimilarPicFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fragment_clean, scanFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        onExit();
    }

    @OnClick(R.id.stop_btn)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rapid repeat taps skip the cancel but are still recorded with trackViewOnClick, so the
        // analytics call runs on both paths.
        if (DeviceInfoUtils.isRapidCall()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        cancelScanIfRunning();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick() {
        // After finish, a sticky message with code 272 is posted. Because it is sticky, a
        // subscriber that registers later still receives it.
        finish();
        EventBusUtils.postStickyMessage(new BusMessage<>(272));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void removeScanFragment() {
        FragmentTransaction mFt = getSupportFragmentManager().beginTransaction();
        mFt.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        mFt.remove(scanFragment).commitAllowingStateLoss();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SimilarPicCleActivity.class));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        UmengEventBuilder.of("show_photo_clean_detail").report();
        // The listener reacts to the first repeat, meaning the end of the first loop, and then
        // removes itself, so animationDone is set and the gate is checked only once.
        mLottieAnimationView.addAnimatorListener(new AnimationEndListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                animationDone = true;
                mLottieAnimationView.removeAnimatorListener(this);
                onScanStateChanged();
            }
        });
        mLottieAnimationView.playAnimation();
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                onExit();
            }
        });
        // Scoped to this activity, so fragments that ask for the ViewModel through
        // requireActivity() get this same instance and its LiveData.
        viewModel = new ViewModelProvider(this).get(SimilarPicViewModel.class);
        viewModel.scanProgressLive.observe(this, new Observer<SimilarPicViewModel.ScanProgress>() {
            @Override
            public void onChanged(SimilarPicViewModel.ScanProgress progress) {
                // Shows the current index against viewModel.imageCount, read at the time of each
                // update, next to the path of the file being scanned.
                mProgressTv.setText(getString(R.string.similar_pic_scan_current, progress.index, viewModel.imageCount));
                mFilePathTv.setText(progress.path);
            }
        });
        viewModel.groups.observe(this, new Observer<List<SimilarPicGroup>>() {
            @Override
            public void onChanged(List<SimilarPicGroup> groups) {
                scanDone = true;
                // Any posting of groups counts as scan completion. A null or empty list sends
                // onScanStateChanged to the empty view.
                hasItems = groups != null && !groups.isEmpty();
                onScanStateChanged();
            }
        });
        // The posted value is ignored. Any emission, such as the delete confirmation in
        // SimilarPicDetailFragment, adds a fresh scan fragment.
        viewModel.refreshLive.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object item) {
                showScanFragment();
            }
        });
        // Observers are registered before the scan starts, so the first progress and group
        // postings reach them.
        viewModel.startScan();
        postAdSceneEvent();
    }

    public void showResult(long size) {
        findViewById(R.id.btn_deep_entry).setVisibility(View.VISIBLE);
        showAdOnExit = true;
        removeDetailFragment();
        removeScanFragment();
        String tips = getString(R.string.clean_result_completed_subtitle);
        CharSequence title;
        // A positive size puts the formatted size into the HTML title string. Zero or a negative
        // size uses the plain "completed" title.
        if (size > 0) {
            title = Html.fromHtml(getString(R.string.main_clean_result_title, FileUtils.formatFileSize(size)));
        } else {
            title = getString(R.string.clean_result_completed_title);
        }
        // Replaces whatever is in result_lay, so calling showResult again leaves only the latest
        // result fragment.
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(title, tips, BACK_AD_SCENE, "ENTRY_MAIN_SIMILAR_PIC");
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.result_lay, fragment).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_similar_pic;
    }
}
