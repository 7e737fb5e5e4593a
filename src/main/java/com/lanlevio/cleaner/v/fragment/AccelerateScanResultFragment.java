/*
 * Shows the list of installed apps found by a speed-up scan and lets the user toggle each one. It
 * then slides the rows off screen and reports how many stayed selected. The list comes from an
 * activity-scoped InstalledAppsViewModel, which lazyLoad observes while it also wires the
 * RecyclerView and adapter. The slide-out starts either from the button click or, in auto mode, at
 * the end of a button pulse, and mAnimationStarted keeps it to a single run. When it ends, the
 * list is cleared and the selected count is posted to the view model's appCount.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.installedapps.InstalledAppsViewModel;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.model.InstalledApp;
import com.lanlevio.cleaner.view.adapter.AppListAdapter;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.base.adapter.ItemSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 加速扫描结果页
 */
public class AccelerateScanResultFragment extends BlurBackgroundFragment implements ItemSelectionListener<InstalledApp> {

    /**
     * Extra start delay per animated row, so the third row starts 100 ms after the first and, with
     * 250 ms runs, ends at 350 ms.
     */
    private static final long STAGGER_DELAY_MS = 50;
    private static final long ANIMATION_DURATION_MS = 250;
    /**
     * Argument key written by newInstance and read back in initView.
     */
    private static final String KEY_IS_AUTO = "IS_AUTO";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_acc)
    TextView mAccBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;
    private AppListAdapter mAdapter;
    /**
     * List handed to the adapter; replaced by each observed view-model list and emptied after the
     * slide-out.
     */
    private List<InstalledApp> mScanResults = new ArrayList<>();
    private InstalledAppsViewModel mViewModel;
    private boolean mAutoStart;
    /**
     * Set once the slide-out begins; blocks a second slide-out, later clicks and a late pulse.
     */
    private boolean mAnimationStarted;


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or otherwise given an arguments bundle.
        mAutoStart = getArguments().getBoolean(KEY_IS_AUTO);

    }


    public static AccelerateScanResultFragment newInstance(boolean isAuto) {
        AccelerateScanResultFragment fragment = new AccelerateScanResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_AUTO, isAuto);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accelerate_scan_result;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new AppListAdapter(getContext(), R.layout.item_installed_app, mScanResults, true);
        mAdapter.setItemSelectionListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Scoped to the activity, so appList and appCount are shared with anything else in that
        // activity using this view model.
        mViewModel = ViewModelProviders.of(requireActivity()).get(InstalledAppsViewModel.class);
        // Each emission retitles the page with the app count and makes the new list the one that
        // selection counting and clearing act on.
        mViewModel.appList.observe(this, apps -> {
            mTvTitle.setText(Html.fromHtml(getString(R.string.acc_scan_result_title, apps.size())));
            mScanResults = apps;
            mAdapter.setData(mScanResults);
        });


        // Deferred through the view's message queue rather than run inside lazyLoad; the pulse
        // itself does nothing unless auto mode is on.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                startButtonPulse();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void slideOutItems() {
        // Nothing to animate before lazyLoad has created the layout manager.
        if (mLayoutManager == null) {
            return;
        }

        if (mAnimationStarted) {
            return;
        }

        mAnimationStarted = true;

        long delay = 0;
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Rows for which getChildAt returns null are skipped and do not advance the delay.
        for (int i = 0; i <= mScanResults.size(); i++) {
            View item = mLayoutManager.getChildAt(i);
            if (item != null) {
                // Moves each row left by the full layout width, from its resting place to just
                // past the left edge.
                ObjectAnimator animator = ObjectAnimator.ofFloat(item, View.TRANSLATION_X, 0, -mLayoutManager.getWidth());
                animator.setDuration(ANIMATION_DURATION_MS);
                animator.setStartDelay(delay);
                delay += STAGGER_DELAY_MS;
                animators.add(animator);
            }
        }

        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Counted before the clear below, otherwise the result would always be zero.
                int count = countSelectedItems();

                mScanResults.clear();
                mAdapter.notifyDataSetChanged();

                // postValue delivers the count to appCount observers on the main thread, not
                // synchronously.
                mViewModel.appCount.postValue(count);
            }
        });
        animatorSet.start();
    }


    private int countSelectedItems() {
        int count = 0;
        if (mScanResults == null || mScanResults.isEmpty()) {
            return count;
        }
        for (InstalledApp app : mScanResults) {
            // enabled is the per-row selection flag flipped in onItemSelected.
            if (app.enabled) {
                count++;
            }
        }
        return count;
    }

    @OnClick(R.id.btn_acc)
    public void onClick(View view) {
        // Once the slide-out is under way, a click neither reports the event nor does anything
        // else.
        if (mAnimationStarted) {
            return;
        }
        UmengEventBuilder.of("click_phone_speed_btn").report();
        slideOutItems();
        // The guide helper hears about this entry only when SplashHelper judges, from the
        // activity's intent, that it came from the splash screen.
        if (SplashHelper.isFromSplash(getActivity().getIntent())) {
            FuncGuideHelper.clickFunctionDetail("key_main_entry_speedup");
        }
    }

    private void startButtonPulse() {
        // Pulses only in auto mode and before any slide-out; its end listener starts the slide-out
        // itself, so auto mode needs no click.
        if (!mAutoStart || mAnimationStarted) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mAccBtn, "scaleX", 1f, 0.7f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mAccBtn, "scaleY", 1f, 0.7f, 1f);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                slideOutItems();
            }
        });
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        // Waits 1.2 s, then shrinks the button to 70% and back over 400 ms.
        animatorSet.setStartDelay(1200);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }


    @Override
    public void onItemSelected(int position, InstalledApp item) {
        // Flips the row's selection and redraws only that position.
        item.setEnabled(!item.enabled);
        mAdapter.notifyItemChanged(position);
    }
}
