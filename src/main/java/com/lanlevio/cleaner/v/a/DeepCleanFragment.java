/*
 * Shows a storage-cleaning screen with three parts: a header with disk usage and a colour band
 * chosen by how full storage is, a non-scrolling list of clean categories, and a native ad. On
 * lazy load it fills the header and asks for write-external-storage permission. Once permission is
 * granted, it builds the list and observes an activity-scoped MediaCleanViewModel, whose LiveData
 * redraw rows, open a detail screen or reset the header after a clean. Event-bus messages can make
 * that view model reload duplicate groups or apps. Each resume schedules one ad request a second
 * later, guarded by a flag that lazyLoad clears, the resumed state and an in-flight flag; the
 * shown ad controller then follows this fragment's pause, resume and destroy.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.function.interstitial.BaseAdClickListener;
import com.lanlevio.cleaner.function.junk.StorageUtils;
import com.lanlevio.cleaner.function.permission.AllPermissionAllowEvent;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.view.adapter.DeepCleanAdapter;
import com.lanlevio.cleaner.v.fragment.deepclean.ApkFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.DeepFuncView;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.RepeatFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.ResidueDetailFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.lanlevio.cleaner.v.widget.MemoryProgress;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.nativead.NativeAdController;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeepCleanFragment extends BlurBackgroundFragment {
    @BindView(R.id.tv_mem_percent)
    TextView mTvMemPercent;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.memory_progress)
    MemoryProgress mMemoryProgress;
    @BindView(R.id.deep_func_view)
    DeepFuncView mDeepFuncView;
    @BindView(R.id.tool_bar)
    MainHeaderView mMainHeaderView;
    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;
    @BindView(R.id.tv_mem_available)
    TextView mTvMemAvailable;
    @BindView(R.id.tv_mem_desc)
    TextView mTvMemDesc;
    @BindView(R.id.v_top_bg)
    View mTopBgView;

    /**
     * Obtained from the activity's ViewModelProvider in setupContent, so other fragments of the
     * same activity get the same instance; it stays null until permission has been granted once.
     */
    private MediaCleanViewModel viewModel;
    private DeepCleanAdapter adapter;
    private boolean adapterReady; //防止viewModel多次被加载
    private AnimatorSet animatorSet;
    /**
     * True until lazyLoad has run, so resumes before the first lazy load never request an ad; it
     * is cleared right after the permission request is subscribed, whatever the answer.
     */
    private boolean waitingPermission = true;
    /**
     * Set while a native ad request is pending so overlapping resumes cannot start a second one;
     * only onAdError or onAdShowRequested clear it.
     */
    private boolean adLoading = false;
    /**
     * Controller of the ad last passed to onAdShowRequested; onPause, onResume and onDestroy
     * forward to it once it is set.
     */
    private NativeAdController adDisplay;

    /**
     * Reads storage stats once and derives both header texts from them; the cast truncates, so a
     * used ratio of 0.657 shows 65.
     */
    private void refreshMemoryInfo() {
        StorageUtils.StorageStats getMemory = StorageUtils.getStorageStats();
        mTvMemAvailable.setText(getString(R.string.disk_mem_available, FileUtils.formatFileSize(getMemory.availableBytes)));

        float proportion = getMemory.getUsedRatio();
        mTvMemPercent.setText(getString(R.string.disk_mem_percent, (int) (proportion * 100)));

        // Three bands by used ratio: below 0.4, below 0.8, and the rest. For example, 0.65 picks
        // the medium background and second description, while exactly 0.8 already falls into the
        // last band with the dark red percentage.
        if (proportion < 0.4f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_s);
            mTvMemDesc.setText(R.string.disk_mem_desc_1);
            mTvMemPercent.setTextColor(Color.BLACK);
        } else if (proportion < 0.8f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_m);
            mTvMemDesc.setText(R.string.disk_mem_desc_2);
            mTvMemPercent.setTextColor(Color.BLACK);
        } else {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_b);
            mTvMemDesc.setText(R.string.disk_mem_desc_3);
            mTvMemPercent.setTextColor(0xFF6D0000);
        }

        updateMemoryProgress(proportion);
    }

    /**
     * The Handler binds to the calling thread's looper, so this must run on the main thread, as
     * onResume does; after 1000 ms the checks run again because the fragment may have paused in
     * the meantime.
     */
    private void scheduleAdLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitingPermission || !isResumed()) {
                    return;
                }
                loadNativeAd();
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(AllPermissionAllowEvent event) {
        mMainHeaderView.refreshRightIconVisibility();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterSafely in onDestroy, so bus subscriptions last for the whole
        // fragment lifetime rather than the view's.
        EventBusUtils.registerSafely(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adDisplay != null) {
            adDisplay.onDestroy();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        EventBusUtils.unregisterSafely(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adDisplay != null) {
            adDisplay.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adDisplay != null) {
            adDisplay.onResume();
        }
        scheduleAdLoad();
    }

    /**
     * Uses the bus's default thread mode, so it runs on whichever thread posts the message; codes
     * other than the two below are ignored.
     */
    @Subscribe
    public void updateRubbish(BusMessage message) {
        // 256 重新加载重复文件，257 重新加载残留应用
        if (message.getCode() == 256) {
            viewModel.loadDuplicateGroups();
        } else if (message.getCode() == 257) {
            viewModel.loadApps();
        }
    }

    /**
     * lazyLoad can see a grant on more than one call; without the flag, each grant would add
     * another adapter and a second set of observers.
     */
    private void setupContent() {
        if (adapterReady == true) {
            return;
        }
        adapter = new DeepCleanAdapter(this);
        // Vertical scrolling is turned off so the list never scrolls by itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapterReady = true;

        viewModel = new ViewModelProvider(getActivity()).get(MediaCleanViewModel.class);
        viewModel.loadedType.observe(DeepCleanFragment.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer typeWhichChange) {
                // Negative values are ignored; any other value goes to the adapter as the row to
                // redraw.
                if (typeWhichChange < 0) {
                    return;
                }
                adapter.refreshItem(typeWhichChange);
            }
        });

        viewModel.cleanState.observe(DeepCleanFragment.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer recommendCleanSate) {
                // Opens the matching detail screen; openDetailForType does nothing for values
                // outside 0 to 3.
                openDetailForType(recommendCleanSate);
            }
        });

        viewModel.resultType.observe(DeepCleanFragment.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer eventType) {
                adapter.refreshItem(eventType);
            }
        });

        viewModel.refreshSignal.observe(DeepCleanFragment.this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Removes the fragment attached in the fragment_clean container, if any, then
                // re-reads storage so the header shows current usage.
                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_clean);
                if (fragment != null && fragment.isAdded()) {
                    // commitAllowingStateLoss lets this run after the fragment's state has been
                    // saved, where a plain commit would throw.
                    getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                refreshMemoryInfo();
            }
        });
        // Called after every observer is attached, so the values it posts are observed.
        viewModel.refreshAll();
    }

    /**
     * Returns early while a request is pending or the fragment is not resumed. Otherwise it marks
     * the request pending and asks AdManager for a native ad of the NATIVE_INTERNAL scene, whose
     * id and description fill the source and slot fields.
     */
    public void loadNativeAd() {
        if (adLoading) {
            return;
        }

        if (!isResumed()) {
            return;
        }
        adLoading = true;

        AdConfig builder = new AdConfig.AdConfigBuilder()
                .adSource(AdScene.NATIVE_INTERNAL.getAdSceneId())
                .slotId(AdScene.NATIVE_INTERNAL.getAdSceneDesc())
                .priorityAndFormat(ScreenUtils.screenWidth - ScreenUtils.dp2px(48), 0)
                .width(6)
                .build();

        AdManager.getInstance().loadNativeAd(requireActivity(), builder, new BaseAdClickListener(AdScene.NATIVE_INTERNAL) {

            @Override
            public void onAdError(AdErrorInfo adError) {
                // Clearing the flag lets the next resume try again.
                adLoading = false;
            }

            @Override
            public void onViewRendered(View adView) {
                super.onViewRendered(adView);

                // The binding nulls this field when views are unbound, so a render that arrives
                // after the view is gone is dropped.
                if (mFlAdContainer != null) {
                    mFlAdContainer.setVisibility(View.VISIBLE);
                    mFlAdContainer.removeAllViews();
                    // Earlier ad views are removed first so only one ad is shown; the params are
                    // MATCH_PARENT width and WRAP_CONTENT height.
                    mFlAdContainer.addView(adView, new ViewGroup.LayoutParams(-1, -2));
                }
            }

            @Override
            public void onAdShowRequested(NativeAdController ad, AdInfoReport report, boolean isCache) {
                adLoading = false;
                // Kept so this fragment's lifecycle callbacks reach the ad now being shown.
                adDisplay = ad;
                adDisplay.show(getActivity());
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onAdClicked(View adView) {
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The header is filled before the prompt, since storage stats are shown whether or not
        // permission is granted.
        refreshMemoryInfo();
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Granting builds the list; denying casts the host to MainActivity and
                        // moves it to its first tab, so the host must be a MainActivity.
                        if (aBoolean) {
                            setupContent();
                        } else {
                            if (requireActivity() != null) {
                                ((MainActivity) requireActivity()).scrollToFirstTab();
                            }
                        }
                    }
                }));
        // Cleared as soon as the request is subscribed rather than when the answer arrives, so
        // scheduled ad loads do not wait on the result.
        waitingPermission = false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        StatusBarUtil.strictfp__7(requireActivity(), mMainHeaderView);
        PageEventTracker.trackPageExposure(AppSaPage.DEEP_CLEAN);
    }

    private void updateMemoryProgress(float proportion) {
        mMemoryProgress.setProgress(StorageUtils.getStorageStats().getUsedRatio());
    }

    /**
     * Case 0 opens LargeFileDetailFragment, 1 ApkFileDetailFragment, 2 ResidueDetailFragment and 3
     * RepeatFileDetailFragment; each case also logs a click and picks an analytics event name.
     */
    public void openDetailForType(final int recommendType) {
        BlurBackgroundFragment fragment = null;
        String umengEvent = null;
        switch (recommendType) {
            case 0:
                PageEventTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击大文件");
                fragment = new LargeFileDetailFragment();
                umengEvent = "show_deep_clean_huge_file";
                break;
            case 1:
                PageEventTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击无用安装包");
                fragment = ApkFileDetailFragment.newInstance();
                umengEvent = "show_deep_clean_useless_apk";
                break;

            case 2:
                PageEventTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击残留应用");
                fragment = ResidueDetailFragment.newInstance();
                umengEvent = "show_deep_clean_trash_file";
                break;
            case 3:
                PageEventTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击重复文件");
                fragment = new RepeatFileDetailFragment();
                umengEvent = "show_deep_clean_repeat_file";
                break;
        }

        // Any other value leaves both fragment and event null, so nothing is opened or reported;
        // for 2, the residue fragment goes to MainDetailController and its event is sent.
        if (fragment != null) {
            MainDetailController.getInstance().showDetail(fragment, true);
        }

        if (!TextUtils.isEmpty(umengEvent)) {
            UmengEventBuilder.of(umengEvent).report();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deep_clean;
    }

}
