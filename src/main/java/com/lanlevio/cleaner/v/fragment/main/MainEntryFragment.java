/*
 * Drives the feature-entry cards on the main screen: it shows status text for each feature and
 * opens the matching clean, speed-up, cooling or settings screen. Card taps, guide messages from
 * the event bus and sticky push actions all lead to handleEntryClick or handleAction. Those pick a
 * start method and decide whether to launch with a transition. Card labels are drawn in lazyLoad
 * and redrawn whenever an AdRecord event names an entry. Sizes come from the cleaner_cache
 * preferences and done states from two static flags. The fragment is registered on the default
 * EventBus from onCreate to onDestroy, which is what lets these messages arrive.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import app.charging.AccelerateActivity;
import app.charging.CoolingResultActivity;
import app.charging.NetOptimizeActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.ad.AdRecord;
import com.lanlevio.cleaner.function.installedapps.ShortVideoViewModel;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.model.clean.QQCleanModel;
import com.lanlevio.cleaner.model.clean.WeChatCleanModel;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.bus.BusMessage;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.SharedPrefs;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainEntryFragment extends BlurBackgroundFragment {

    @BindView(R.id.tv_acc_desc)
    TextView mTvAccDesc;
    @BindView(R.id.tv_cool_desc)
    TextView mTvCoolDesc;
    @BindView(R.id.tv_short_video_desc)
    TextView mTvVideoDesc;


    @BindView(R.id.tv_size)
    TextView mTvWxTotalSize;

    /**
     * Static, so once any instance sets them they stay true for the whole process and new
     * instances also show the done state; nothing here resets them.
     */
    private static boolean coolingDone;
    private static boolean accDone;


    /**
     * When cooling is done the label shows grey text with the done string, otherwise the highlight
     * colour with the prompt string; it needs an attached context and a bound view.
     */
    private void updateCoolingDesc() {
        mTvCoolDesc.setTextColor(coolingDone ? ContextCompat.getColor(getContext(), R.color.main_entry_desc_grey) :
                ContextCompat.getColor(getContext(), R.color.main_entry_desc_highlight));
        mTvCoolDesc.setText(getString(coolingDone ? R.string.main_cooling_desc3 : R.string.main_cooling_desc2));
    }

    /**
     * Same rule as updateCoolingDesc, keyed on accDone.
     */
    private void updateAccDesc() {
        mTvAccDesc.setTextColor(accDone ?
                ContextCompat.getColor(getContext(), R.color.main_entry_desc_grey) :
                ContextCompat.getColor(getContext(), R.color.main_entry_desc_highlight));
        mTvAccDesc.setText(getString(accDone ? R.string.main_booster_has_acc2 : R.string.main_booster_desc2));
    }

    private void updateWeChatSize() {
        // A missing key reads as 0. Zero or a negative value hides the label with GONE so it takes
        // no space; a positive value is formatted by FileUtils.formatFileSize and shown.
        long garbageSize = SharedPrefs.getInstance("cleaner_cache").getLongOrDefault("key_main_entry_we_chat", 0L);
        if (garbageSize > 0) {
            final String formatSize = FileUtils.formatFileSize(garbageSize);
            mTvWxTotalSize.setText(formatSize);
            mTvWxTotalSize.setVisibility(View.VISIBLE);
        } else {
            mTvWxTotalSize.setVisibility(View.GONE);
        }
    }



    /**
     * 短视频
     */
    private void updateShortVideoDesc() {
        // Unlike the WeChat label this one stays visible. A positive stored size goes into the
        // can-clean string in highlight colour, while zero or a missing key falls back to the
        // generic grey description.
        long garbageSize = SharedPrefs.getInstance("cleaner_cache").getLongOrDefault("key_main_entry_short_video", 0L);
        if (garbageSize > 0) {
            String s = getString(R.string.main_cleaner_can_clean, FileUtils.formatFileSize(garbageSize));
            mTvVideoDesc.setText(s);
            mTvVideoDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.main_entry_desc_highlight));
        } else {
            mTvVideoDesc.setText(getString(R.string.main_video_cleaner_desc));
            mTvVideoDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.main_entry_desc_grey));
        }
    }




    public void openSettings() {
        NetOptimizeActivity.launch(getActivity());
    }


    /**
     * Each known key reports a click to both analytics trackers before launching; an unknown key
     * does nothing and a null key throws NullPointerException from the string switch.
     * withTransition is false for card taps and true for guide messages, and it selects the
     * transition launch variant.
     */
    private void handleEntryClick(String featureEntry, boolean withTransition) {
        switch (featureEntry) {
            case "key_main_entry_we_chat":
                UmengEventBuilder.of("click_main_wechat_clean").report();
                PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击微信专清");
                startWeChatClean(1, withTransition);
                break;
            case "key_main_entry_short_video":
                UmengEventBuilder.of("click_main_video_clean").report();
                PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击短视频专清");
                startShortVideoClean(withTransition);
                break;
            case "key_main_entry_speedup":
                UmengEventBuilder.of("click_main_phone_speed").report();
                PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击手机加速");
                startSpeedUp(false, withTransition);
                break;
            case "key_main_entry_cooling":
                UmengEventBuilder.of("click_main_phone_cool").report();
                PageEventTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击手机降温");
                startCleanActivity(false, withTransition);
                break;
            default:
                break;
        }
    }



    /**
     * ButterKnife routes all four cards here; the view id picks the entry key, and taps never use
     * a transition.
     */
    @OnClick({R.id.card_acc, R.id.card_cool, R.id.card_wx, R.id.card_short_video})
    public void clickCard(View v) {
        switch (v.getId()) {
            case R.id.card_acc:
                handleEntryClick("key_main_entry_speedup", false);
                break;
            case R.id.card_cool:
                handleEntryClick("key_main_entry_cooling", false);
                break;
            case R.id.card_short_video:
                handleEntryClick("key_main_entry_short_video", false);
                break;
            case R.id.card_wx:
                handleEntryClick("key_main_entry_we_chat", false);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_entry;
    }


    public void refreshIfGranted() {
        // This only checks the storage write permission and never prompts, so the scans below run
        // only when it is already held.
        boolean granted = new RxPermissions(this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted) {
            WeChatCleanModel weChatCleaner = new WeChatCleanModel();
            weChatCleaner.addCleanListener(null);
            QQCleanModel qqCleanModel = new QQCleanModel();
            qqCleanModel.addCleanListener(null);

            // Taking the ViewModel from the activity's provider gives the same ShortVideoViewModel
            // instance to every fragment of that activity, so they share this scan.
            ShortVideoViewModel videoViewModel = new ViewModelProvider(requireActivity()).get(ShortVideoViewModel.class);
            videoViewModel.scanVideos();
        }
    }


    /**
     * Sticky delivery means a code 271 message posted before this fragment registered is still
     * received when it registers. It is removed from the sticky store before handling so a later
     * registration does not replay it. The data must be an Integer; a null throws when unboxed for
     * handleAction.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAction(BusMessage busMessage) {
        if (busMessage.getCode() == 271) {
            EventBus.getDefault().removeStickyEvent(busMessage);
            Integer action = (Integer) busMessage.getData();
            handleAction(action);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before the view exists, is what lets the sticky subscriber receive an
        // action posted earlier; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionGuide(BusMessage busMessage) {
        // Only code 269 is handled. Its data is an entry key string, and the launch always uses
        // the transition variant.
        if (busMessage.getCode() == 269) {
            String featureEntry = (String) busMessage.getData();
            handleEntryClick(featureEntry, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(AdRecord record) {
        // Each entry key updates its own state and label. The two size entries store record.time
        // under record.name in cleaner_cache, which is the key their update method then reads. The
        // cooling and speed-up entries set the static done flags. Unknown names are ignored.
        switch (record.name) {
            case "key_main_entry_we_chat":
                SharedPrefs.getInstance("cleaner_cache").putLongCommit(record.name, record.time);
                updateWeChatSize();
                break;
            case "key_main_entry_short_video":
                SharedPrefs.getInstance("cleaner_cache").putLongCommit(record.name, record.time);
                updateShortVideoDesc();
                break;
            case "key_main_entry_cooling":
                coolingDone = true;
                updateCoolingDesc();
                break;
            case "key_main_entry_speedup":
                accDone = true;
                updateAccDesc();
                break;
        }
    }


    @Override
    public void lazyLoad() {
        super.lazyLoad();
        refreshIfGranted();
        updateAccDesc();
        updateCoolingDesc();
        updateShortVideoDesc();
        updateWeChatSize();
    }

    /**
     * Maps push action codes to launches, always without a transition and with fromPush true
     * wherever the start method takes it; codes other than 2, 3, 4 and 5 are ignored.
     */
    public void handleAction(int action) {
        switch (action) {
            case 3:
                startWeChatClean(1, false);
                break;
            case 5:
                startCleanActivity(true, false);
                break;
            case 4:
                openSettings();
                break;
            case 2:
                startSpeedUp(true, false);
                break;
        }
    }

    /**
     * With a transition the type variant also gets SplashHelper.SOURCE_15; otherwise only fromPush
     * is passed.
     */
    private void startCleanActivity(boolean fromPush, boolean withTransition) {
        if (withTransition) {
            CoolingResultActivity.startWithType(getActivity(), fromPush, SplashHelper.SOURCE_15);
        } else {
            CoolingResultActivity.start(getActivity(), fromPush);
        }
    }

    private void startSpeedUp(boolean fromPush, boolean withTransition) {
        if (withTransition) {
            AccelerateActivity.startWithEntry(getActivity(), fromPush, SplashHelper.SOURCE_15);

        } else {
            AccelerateActivity.start(getActivity(), fromPush);
        }
    }

    /**
     * The request prompts if needed, and the screen opens only on a grant; a denial does nothing.
     * The subscription goes to addDisposable, and the callback captures page and withTransition.
     */
    private void startWeChatClean(int page, boolean withTransition) {
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (withTransition) {
                                ChatCleanActivity.startWithTransition(getActivity(), page, SplashHelper.SOURCE_15);
                            } else {
                                ChatCleanActivity.start(getActivity(), page);
                            }
                        }
                    }
                }));
    }

    /**
     * Same permission gate as the WeChat clean. Here the transition choice becomes an int
     * argument: 15 with a transition and 0 without.
     */
    private void startShortVideoClean(boolean withTransition) {
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            ShortVideoCleanActivity
                                    .start(getActivity(), withTransition ? 15 : 0);
                        }
                    }
                }));
    }

    /**
     * The body is empty, so this fragment writes nothing into the saved-state bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }
}
