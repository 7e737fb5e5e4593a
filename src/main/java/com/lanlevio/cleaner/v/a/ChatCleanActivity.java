/*
 * Shows a chat-app cleaning screen. The clean type from the launch intent selects what
 * ChatCleanViewModel scans, and the activity only renders what that view model publishes. Scan
 * totals go to the result text and list changes go to ChatCleanAdapter. Selection, progress, done
 * and finish signals add or remove fragments in the fragment_clean and fragment_detail containers.
 * initData wires every observer, then builds the views, starts the scan and reports exposure
 * events. The back key first closes the detail fragment if one is showing, and a bus message with
 * code 272 from CommonCleanResultActivity's deep-entry button closes the screen.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.view.adapter.ChatCleanAdapter;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailFragment;
import com.lanlevio.cleaner.v.fragment.chat.ChatMultiCleanFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatCleanActivity extends BaseActivity {

    /**
     * Key written by start and startWithTransition and read back by initData.
     */
    private static final String EXTRA_CLEAN_TYPE = "CLEAN_TYPE";

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.tv_scan_result)
    TextView mScanResultTv;

    @BindView(R.id.rcv_cleaner)
    RecyclerView mCleanerRcv;

    // 1 = WeChat, 2 = QQ
    private int cleanType;

    private ChatCleanViewModel viewModel;

    private ChatCleanAdapter adapter;

    /**
     * Last detail fragment built by the progress observer, kept so closeDetailFragment can animate
     * its removal.
     */
    private ChatCleanDetailFragment detailFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_clean;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing extra yields 0, which matches neither type 1 nor 2, so no guide, exposure or
        // label event is sent.
        cleanType = getIntent().getIntExtra(EXTRA_CLEAN_TYPE, 0);
        DisplayUtils.setStatusBarPadding(this, mHeaderView);
        // Paired with the unregister in onDestroy, so moveToDeepFragment gets bus messages for the
        // activity's whole life.
        EventBusUtils.registerSafely(this);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });
        viewModel = ViewModelProviders.of(this).get(ChatCleanViewModel.class);
        viewModel.setCleanType(cleanType);
        viewModel.totalSizeData.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                updateScanResult(aLong);
            }
        });

        // These observers call adapter, which initViews creates further down, so initViews must
        // run before any of them fires.
        viewModel.refreshSignal.observe(this, x -> {
            adapter.refresh();
        });
        viewModel.cleanedSize.observe(this, x -> {
            adapter.notifyDataSetChanged();
        });
        viewModel.errorSignal.observe(this, x -> {
            adapter.notifyDataSetChanged();
        });
        viewModel.doneSignal.observe(this, x -> {
            // Removes whatever sits in fragment_clean, normally the multi-clean fragment put there
            // by the selectedIds observer; the isAdded check skips one already detached.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_clean);
            if (fragment != null && fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().
                        remove(fragment)
                        .commitAllowingStateLoss();
            }
        });
        // Each new id set replaces the previous multi-clean fragment instead of stacking another.
        viewModel.selectedIds.observe(this, ids -> {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_clean, ChatMultiCleanFragment.newInstance(ids))
                    .commitAllowingStateLoss();
        });

        // Every progress value builds a fresh detail fragment that replaces the old one;
        // commitAllowingStateLoss lets the transaction run after state is saved instead of
        // throwing.
        viewModel.progress.observe(this, progress -> {
            detailFragment = ChatCleanDetailFragment.newInstance(cleanType, progress);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_detail, detailFragment)
                    .commitAllowingStateLoss();
        });

        viewModel.finishSignal.observe(this, x -> {
            closeDetailFragment();
        });

        initViews();
        loadData();
        trackCleanEvent();

        // The function guide appears only for type 1 opened with a splash origin set by
        // startWithTransition.
        if (SplashHelper.isFromSplash(getIntent()) && cleanType == 1) {
            FuncGuideHelper.showFunctionDetail("key_main_entry_we_chat");
        }
        if(cleanType == 1){
            PageEventTracker.trackPageExposure(AppSaPage.WX_CLEAN_DETAIL);
        }else if(cleanType == 2){
            PageEventTracker.trackPageExposure(AppSaPage.QQ_CLEAN_DETAIL);
        }
    }

    private void loadData() {
        viewModel.startScan();
    }

    private void initViews() {
        mHeaderView.setTitle(viewModel.getCleanTitle());
        // Shows a formatted zero until the first totalSizeData value arrives.
        updateScanResult(0L);
        mCleanerRcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatCleanAdapter(this);
        mCleanerRcv.setAdapter(adapter);

    }

    private void trackCleanEvent() {
        String label = null;
        switch (cleanType) {
            case 1:
                label = "show_wechat_rubbish";
                break;
            case 2:
                label = "show_qq_rubbish";
                break;
        }
        if (label != null) {
            UmengEventBuilder.of(label).report();
        }
    }

    private void updateScanResult(long size) {
        mScanResultTv.setText(FileUtils.formatFileSize(size));
    }

    /**
     * Returns true only when an attached detail fragment's removal was committed, which lets
     * onBackPressed treat the back key as handled.
     */
    private boolean closeDetailFragment() {
        if (detailFragment != null && detailFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.anim_right_out)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(detailFragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moveToDeepFragment(BusMessage message) {
        int code = message.getCode();
        switch (code) {
            // Code 272 comes from CommonCleanResultActivity's deep-entry button; every other code
            // is ignored.
            case 272:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (closeDetailFragment()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterSafely(this);
    }

    public static void start(Activity activity, int cleanType) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra(EXTRA_CLEAN_TYPE, cleanType);
        activity.startActivity(intent);
    }

    /**
     * Like start, but also stores the splash origin that initData checks through
     * SplashHelper.isFromSplash.
     */
    public static void startWithTransition(Activity activity, int cleanType, @SplashHelper.SplashFrom int from) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra(EXTRA_CLEAN_TYPE, cleanType);
        SplashHelper.putSplashFrom(intent, from);
        activity.startActivity(intent);
    }
}
