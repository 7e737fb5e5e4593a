/*
 * Shows an app list from an activity-scoped InstalledAppsViewModel and, when the cooling button is
 * pressed, slides each visible row off to the left one after another. After the slide it empties
 * the list and posts a zero app count back to the shared ViewModel. initView must run first: it
 * reads the auto-cooling flag from the arguments, observes the list and builds the RecyclerView
 * and adapter. With the flag set, each delivered list posts pulseRunnable, which pulses the button
 * and then calls onClick itself, so the slide-out starts without a tap. onDestroy stops a pulse
 * that is pending or running.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.lanlevio.cleaner.model.InstalledApp;
import com.lanlevio.cleaner.view.adapter.AppListAdapter;
import com.lib.common.base.BlurBackgroundFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CoolingScanResultFragment extends BlurBackgroundFragment {
    public static final String ARG_AUTO_COOLING = "args_auto_cooling";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_cooling)
    TextView mBtnCooling;

    private static final long ITEM_DURATION = 250;
    private static final long ITEM_DELAY = 50;

    private AppListAdapter adapter;
    /**
     * Starts empty and is handed to the adapter; the observer later points it at the list object
     * the ViewModel delivers, and the animation end clears whichever list it then holds.
     */
    private List<InstalledApp> appList = new ArrayList<>();
    private InstalledAppsViewModel viewModel;
    private LinearLayoutManager layoutManager;

    /**
     * Holds only the most recent pulse set built by pulseRunnable, so onDestroy can cancel it.
     */
    private AnimatorSet buttonAnimator;
    private boolean autoCooling;

    @OnClick(R.id.btn_cooling)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The tag marks that the slide-out animation has already been started
        if (view.getTag() != null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Any non-null tag works; setting it before the animation starts means a second tap, or
        // the automatic call from the pulse, only records the click.
        view.setTag(1);
        long delay = 0L;

        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        // getChildAt returns only attached rows, so rows scrolled out of view get no animator, and
        // indexes past the child count yield null and are skipped. Each row starts ITEM_DELAY
        // after the one before: with three rows the starts are 0, 50 and 100 ms, each lasting 250
        // ms, so the whole set ends at 350 ms.
        for (int i = 0; i <= appList.size(); i++) {
            View childAt = layoutManager.getChildAt(i);
            if (childAt != null) {
                // Moves the row from its place to minus the list width, fully past the left edge.
                ObjectAnimator animator = ObjectAnimator.ofFloat(childAt, View.TRANSLATION_X, 0, -layoutManager.getWidth());
                animator.setDuration(ITEM_DURATION);
                animator.setStartDelay(delay);
                delay += ITEM_DELAY;
                animatorList.add(animator);
            }
        }
        animatorSet.playTogether(animatorList);
        // The data is cleared only after the last row has left the screen, so the rows stay bound
        // while they slide.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                appList.clear();
                adapter.notifyDataSetChanged();
                // postValue lets observers of the count elsewhere in the activity see that no apps
                // remain.
                viewModel.appCount.postValue(0);
            }
        });
        animatorSet.start();
        // getActivity must be non-null here, so this needs the fragment to still be attached.
        if (SplashHelper.isFromSplash(getActivity().getIntent())) {
            FuncGuideHelper.clickFunctionDetail("key_main_entry_cooling");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBtnCooling != null) {
            // Drops a pulse that was posted but has not started yet.
            mBtnCooling.removeCallbacks(pulseRunnable);
        }
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
            buttonAnimator.removeAllListeners();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The arguments must have been set; a missing flag means no automatic cooling.
        autoCooling = getArguments().getBoolean(ARG_AUTO_COOLING, false);
        // Scoped to the activity, so the same ViewModel instance is shared with the other
        // fragments of that activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(InstalledAppsViewModel.class);
        viewModel.appList.observe(this, list -> {
            appList = list;
            adapter.setData(list);
            // Every new list posts another pulse, and each one ends in onClick; the tag check
            // there lets only the first start the slide-out.
            if (autoCooling) {
                mBtnCooling.post(pulseRunnable);
            }
        });

        // The observer above uses adapter, so it must exist before the first list is delivered.
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new AppListAdapter(getContext(), R.layout.item_installed_app, appList, false);
        mRecyclerView.setAdapter(adapter);
    }

    // Pulses the button, then starts cooling on its own
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run replaces the field with a new set, so onDestroy only reaches the latest
            // one.
            buttonAnimator = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mBtnCooling, "scaleX", 1.0f, 0.7f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mBtnCooling, "scaleY", 1.0f, 0.7f, 1.0f);
            buttonAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mBtnCooling != null) {
                        // The null check skips the click once the view binding has cleared the
                        // button.
                        onClick(mBtnCooling);
                    }
                }
            });
            buttonAnimator.playTogether(scaleXAnimator, scaleYAnimator);
            // The button waits 2 s, then shrinks to 70% and back over 0.4 s, so auto cooling
            // starts about 2.4 s after the post.
            buttonAnimator.setStartDelay(2000L);
            buttonAnimator.setDuration(400L);
            buttonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnimator.start();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cooling_scan_result;
    }
}
