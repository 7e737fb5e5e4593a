/*
 * Drives the main cleaner tab: a junk-size readout from CleanViewModel, a storage-usage progress
 * bar and a one-key button with two modes. In one mode the button asks for storage permission and
 * rescans, and in the other it opens the clean detail. lazyLoad attaches four observers. sizeText
 * fills the size label, groups ends a scan and picks the button mode from the total size,
 * itemUpdates shows the package being scanned, and scanStatus starts a fresh scan. Event-bus
 * messages refresh parts of the scan, and a widget pin prompt is armed by a one-key click and
 * fired 500 ms after the next resume.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.CleanViewModel;
import com.lanlevio.cleaner.function.junk.StorageUtils;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.function.widget.WidgetManager;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.v.widget.MemoryProgress;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.ClickUtils;
import com.lib.common.utils.DateUtils2;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.SharedPrefs;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.config.RemoteConfig;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainCleanerFragment extends BlurBackgroundFragment {

    /**
     * Null until lazyLoad runs, which is why updateRubbish checks it first.
     */
    private CleanViewModel viewModel;

    @BindView(R.id.tv_rubbish_size)
    TextView mTvRubbishSize;

    @BindView(R.id.tv_rubbish_detail)
    TextView mTvRubbishDetail;

    @BindView(R.id.clean_progress)
    MemoryProgress mMemoryProgress;

    @BindView(R.id.tv_one_key_clean)
    TextView mTvOneKeyClean;

    @BindView(R.id.vs_finger_guide)
    ViewStub mFingerGuideVs;

    @BindView(R.id.tv_rubbish_none)
    TextView mTvRubbishNone;

    /**
     * Loaded from preferences in lazyLoad and persisted on the first one-key clean; once true, the
     * finger guide is no longer shown.
     */
    private boolean hasUsedOneKeyClean;
    /**
     * False from resetOneKeyButton until groups emits; only while it is false do itemUpdates show
     * the package being scanned.
     */
    private boolean hasScanned = false;
    /**
     * Set by a one-key click when shouldShowGuide allows it, and consumed by guideChecker.
     */
    private boolean pendingGuide = false;

    /**
     * Handler() takes the looper of the thread that constructs the fragment, and both runnables
     * below run on that looper.
     */
    private Handler handler = new Handler();

    /**
     * Posted once by lazyLoad with a 2000 ms delay and never reposted, so the bar shows the
     * storage ratio at that moment.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            mMemoryProgress.setProgress(StorageUtils.getStorageStats().getUsedRatio());
        }
    };

    private Runnable guideChecker = () -> {
        // Both the flag and the resumed state are required. If the fragment is not resumed, the
        // flag stays set and the next onResume tries again.
        if (pendingGuide && isResumed()) {
            WidgetManager.getInstance().requestPinWidget(requireContext(), true);
            pendingGuide = false;
        }
    };

    private boolean shouldShowGuide() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance("cleaner_cache");
        long lastPromptTime = sharedPrefs.getLongOrDefault("sp_key_auto_widget_time", 0L);
        // True only when the stored prompt time is not on the current day and the remote switch is
        // on.
        return !DateUtils2.isSameDay(lastPromptTime) && RemoteConfig.isFlowInfoSwitchOn();
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void resetOneKeyButton() {
        // Returns early if the views are unbound. Otherwise it marks the scan unfinished, starts a
        // new scan and shrinks and hides the button. The groups observer shows the button again
        // when the scan ends.
        if (mTvOneKeyClean == null) {
            return;
        }
        // 更新扫描状态
        hasScanned = false;
        // 开始扫描
        viewModel.startScan();
        // 按钮变化
        ViewCompat.animate(mTvOneKeyClean).scaleX(0).scaleY(0).setDuration(300)
                .setInterpolator(new AccelerateInterpolator()).start();
        mTvOneKeyClean.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps bus events flowing for the
        // fragment's whole life, not just its view's.
        EventBusUtils.registerSafely(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks keeps them from running after the fragment is destroyed.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(guideChecker);
        EventBusUtils.unregisterSafely(this);
    }

    @OnClick(R.id.tv_one_key_clean)
    public void onOneKeyClick() {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // The label picks the mode. The groups observer sets the scan label when the total is 0,
        // and a tap then asks for the write permission and rescans only if it is granted. A denial
        // does nothing.
        if (mTvOneKeyClean.getText().equals(getString(R.string.main_one_key_scan))) {
            RxPermissions rxPermissions = new RxPermissions(this);
            addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                resetOneKeyButton();
                            }
                        }
                    }));
            return;
        }
        // Any other label means junk was found, so the tap opens the clean detail.
        UmengEventBuilder.of("click_main_rubbish_clean").report();
        MainDetailController.getInstance().showDetail(MainCleanFragment.newInstance(true),
                false);
        // The first use is saved so that later scans no longer reveal the finger guide.
        if (!hasUsedOneKeyClean) {
            hasUsedOneKeyClean = true;
            SharedPrefs.getInstance("cleaner_cache")
                    .putBoolean2("sp_key_has_used_one_key_clean", true);
            if (mFingerGuideVs != null) {
                mFingerGuideVs.setVisibility(View.GONE);
            }
        }

        // 下次恢复时弹出小组件引导
        if (shouldShowGuide()) {
            pendingGuide = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume schedules the check 500 ms later. guideChecker tests isResumed again
        // because the fragment may pause in the meantime.
        handler.postDelayed(guideChecker, 500);

    }

    @OnClick(R.id.tv_rubbish_detail)
    public void onRubbishDetailClick() {
        UmengEventBuilder.of("click_main_rubbish_detail").report();
        // Created without arguments, so the detail treats itself as not opened from the function
        // guide.
        MainDetailController.getInstance().showDetail(new AppRubbishDetailFragment(),
                true);
    }

    @Subscribe
    public void updateRubbish(BusMessage message) {
        // Bus events that arrive before lazyLoad are dropped.
        if (viewModel == null) {
            return;
        }
        // Only these two codes trigger a refresh; any other message is ignored.
        if (message.getCode() == 258) {
            viewModel.refreshResidue();
        } else if (message.getCode() == 259) {
            viewModel.refreshTemp();
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // Scoped to the activity, so AppRubbishDetailFragment gets the same CleanViewModel and
        // sees the same groups.
        viewModel = ViewModelProviders.of(getActivity()).get(CleanViewModel.class);
        hasUsedOneKeyClean = SharedPrefs.getInstance("cleaner_cache")
                .getBooleanOrDefault("sp_key_has_used_one_key_clean", false);
        // sizeText is observed with the activity as owner, so it can fire after this fragment's
        // views are unbound; that is why mTvRubbishSize is null-checked.
        viewModel.sizeText.observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (mTvRubbishSize != null) {
                    SpannableString ss = new SpannableString(s);
                    // The last four characters get a fixed 24 dp size; strings of four characters
                    // or fewer keep the view's own text size.
                    if(s.length() > 4) {
                        ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(24.0F)), s.length() - 4, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTvRubbishSize.setVisibility(View.VISIBLE);
                    mTvRubbishNone.setVisibility(View.INVISIBLE);
                    mTvRubbishSize.setText(ss);
                }
            }
        });
        viewModel.groups.observe(this, new Observer<List<CleanCategory>>() {
            @Override
            public void onChanged(List<CleanCategory> groupItems) {
                // A groups emission marks the end of a scan, which stops the per-package scanning
                // text.
                hasScanned = true;
                // A total of 0 switches the button to scan mode. The message shown there depends
                // on whether the storage permission is granted.
                if (viewModel.getTotalSize() == 0) {
                    mTvRubbishDetail.setVisibility(View.INVISIBLE);
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishNone.setVisibility(View.VISIBLE);
                    mTvRubbishSize.setVisibility(View.INVISIBLE);
                    mTvRubbishNone.setText(hasStoragePermission() ? "清理完成" : "缺乏权限");
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_scan));
                } else {
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_clean));
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_detail));
                }
                // The button restarts from scale 0 on every emission, so it pops in again in both
                // modes.
                mTvOneKeyClean.setScaleX(0);
                mTvOneKeyClean.setScaleY(0);
                ViewCompat.animate(mTvOneKeyClean).scaleX(1).scaleY(1).setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {

                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                // The finger guide appears after the pop-in only until the first
                                // one-key clean.
                                if (!hasUsedOneKeyClean) {
                                    if (mFingerGuideVs != null) {
                                        mFingerGuideVs.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        }).start();
            }
        });
        viewModel.itemUpdates.observe(this, new Observer<AppCacheGroup>() {
            @Override
            public void onChanged(AppCacheGroup groupItem) {
                // Updates are shown only during a scan; once groups has arrived they are ignored
                // until resetOneKeyButton clears hasScanned.
                if (!hasScanned) {
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_scanning,
                            groupItem.getPackageName()));
                }
            }
        });
        // Any scanStatus emission, whatever its value, starts a new scan unless the fragment is
        // being removed.
        viewModel.scanStatus.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                if (!isRemoving()) {
                    resetOneKeyButton();
                }
            }
        });
        // The storage bar is first filled 2 s after lazyLoad.
        handler.postDelayed(progressUpdater, 2000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_cleaner;
    }
}
