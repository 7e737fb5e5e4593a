/*
 * Lists installed apps for uninstalling. A loading animation plays until the first list arrives,
 * and the uninstall button's label shows the total size selected. The state lives in
 * AppUninstallViewModel. initData calls loadApps, observes items to create or refresh the
 * AppDeleteItemAdapter, and observes cleanDoneSignal and removedSignal to refresh the button.
 * removedSignal also posts bus message 262. finish starts MainActivity first when
 * MainDetailController reports that it is not attached.
 */
package com.lanlevio.cleaner.v.a;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.AppUninstallViewModel;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lanlevio.cleaner.view.adapter.AppDeleteItemAdapter;

public class AppsDeleteActivity extends BaseActivity {

    /**
     * Assigned in initData. The delete click listener and updateDeleteButton both read it, so they
     * assume initData has already run.
     */
    AppUninstallViewModel viewModel;
    /**
     * Stays null until the first items emission; every later emission reuses this adapter and only
     * swaps its data.
     */
    AppDeleteItemAdapter adapter;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.lottie_loading)
    LottieAnimationView mLottieLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apps_delete;
    }

    /**
     * A positive selected size adds the formatted size to the label, while zero or less shows the
     * bare label. Example: 0 gives the plain text; 1048576 bytes gives the plain text, a space,
     * then FileUtils.formatFileSize(1048576).
     */
    private void updateDeleteButton() {
        long selectedSize = viewModel.getSelectedSize();
        if (selectedSize > 0) {
            mTvDelete.setText("卸载 " + FileUtils.formatFileSize(selectedSize));
        } else {
            mTvDelete.setText("卸载");
        }
    }

    /**
     * The back icon also ends here, so every exit made through finish applies this check.
     */
    @Override
    public void finish() {
        // Return to the main screen when it is not already showing
        if (!MainDetailController.getInstance().isAttached()) {
            Intent intent = new Intent(this, MainActivity.class);
            // The extra is set on the MainActivity intent only when this branch starts it.
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.static__9(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                super.onLeftIconClick(view);
                finish();
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The label is not updated here; it is refreshed later by the cleanDoneSignal and
                // removedSignal observers.
                viewModel.cleanSelected();
                UmengEventBuilder.of("click_software_delete_btn").report();
                PageEventTracker.trackElementClick(AppSaPage.APP_MANAGER_DETAIL, "点击卸载");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The animation starts before the ViewModel is obtained and keeps playing until the first
        // items emission stops and hides it.
        mLottieLoading.playAnimation();
        // The provider is scoped to this activity and returns the same ViewModel after a
        // configuration change. loadApps still runs again on every initData.
        viewModel = new ViewModelProvider(this).get(AppUninstallViewModel.class);
        viewModel.loadApps();
        viewModel.items.observe(this, appInfos -> {
            // Stopping and hiding happen on every emission; after the first one these calls change
            // nothing.
            if (mLottieLoading != null) {
                mLottieLoading.cancelAnimation();
                mLottieLoading.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new AppDeleteItemAdapter(AppsDeleteActivity.this, viewModel, R.layout.item_apps_delete, appInfos);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(appInfos);
                adapter.notifyDataSetChanged();
            }
            // The title is built from the list size through apps_installed_count and parsed as
            // HTML.
            mTvTitle.setText(Html.fromHtml(getString(R.string.apps_installed_count, appInfos.size())));
        });
        viewModel.cleanDoneSignal.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                updateDeleteButton();
            }
        });
        viewModel.removedSignal.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                updateDeleteButton();

                EventBusUtils.postMessage(new BusMessage<>(262));
            }
        });
        // LiveData delivers to an observer only once the activity is at least started, so this
        // layout manager is in place before an adapter created from items is laid out.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        UmengEventBuilder.of("show_software_manage_list").report();
        PageEventTracker.trackPageExposure(AppSaPage.APP_MANAGER_DETAIL);
    }
}
