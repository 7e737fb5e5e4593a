/*
 * Lists short-video files grouped by app in a three-column grid with check boxes, so the user can
 * choose what to delete. Groups come from the activity-scoped ShortVideoViewModel; on arrival
 * every group is checked and the button shows the full size. After that the adapter reports
 * selection changes through onSelectionChanged, which keeps the select-all box and size label in
 * step, while the select-all box pushes the other way through selectAll. Tapping delete with
 * something selected hands over to ShortVideoCleanActivity's clean fragment.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.installedapps.ShortVideoViewModel;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.scan.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.view.adapter.VideoGroupAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseFragment;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

public class ShortVideoListFragment extends BaseFragment implements VideoGroupAdapter.SelectionListener {
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.checkbox)
    CheckBox mCBAllCheck;
    @BindView(R.id.tv_clean)
    TextView mTvClean;

    /**
     * Null until the first list with a non-zero total arrives; onClean and the select-all box do
     * nothing before then.
     */
    private VideoGroupAdapter adapter;

    public static ShortVideoListFragment newInstance() {
        return new ShortVideoListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        ShortVideoViewModel viewModel = new ViewModelProvider(getActivity()).get(ShortVideoViewModel.class);

        // Every group is marked checked, so the first selection is everything. Example: groups of
        // 10 MB and 5 MB give a total of 15 MB, the box is checked and the label shows 15 MB. A
        // total of 0 sets nothing up, so the list stays empty and adapter stays null.
        viewModel.groups.observe(this, new Observer<List<AppRubbishGroup>>() {
            @Override
            public void onChanged(List<AppRubbishGroup> groups) {
                long totalSize = 0;
                for (AppRubbishGroup g : groups) {
                    totalSize += g.getTotalSize();
                    g.setChecked(true);
                }

                if (totalSize != 0) {
                    setAllChecked(true);
                    updateSelectedSize(totalSize);
                    // A later list with a non-zero total builds a new adapter that replaces the
                    // old one.
                    setupRecyclerView(groups);
                }
            }
        });

        mCBAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adapter != null) {
                    // The label follows the box's new state: unchecked shows 0, checked shows
                    // adapter.getTotalSize().
                    updateSelectedSize(mCBAllCheck.isChecked() ? adapter.getTotalSize() : 0);
                    adapter.selectAll(mCBAllCheck.isChecked());
                }
                // Records the click with the Sensors Data SDK for auto-tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupRecyclerView(List<AppRubbishGroup> groups) {
        adapter = new VideoGroupAdapter(getActivity(), groups);

        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(), 3, adapter);

        // With no item animator, check changes redraw items in place without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setSelectionListener(this);
    }

    private void updateSelectedSize(long selectedSize) {
        mTvClean.setText(getString(R.string.cleaner_delete_size, FileUtils.formatFileSize(selectedSize)));
    }

    private void setAllChecked(boolean checked) {
        mCBAllCheck.setChecked(checked);
    }

    @OnClick(R.id.tv_clean)
    public void onClean() {
        if (adapter != null) {
            // When hasSizedItems is false, a toast asks for a selection and the screen stays as it
            // is.
            if (adapter.hasSizedItems()) {
                UmengEventBuilder.of("click_video_clean_btn").report();

                PageEventTracker.trackElementClick(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL, "点击删除");

                closeActivity();

                // If the activity was opened from the splash screen, the feature-detail click is
                // also recorded, under the same key that ShortVideoCleanFragment.getFeatureName
                // returns.
                if (SplashHelper.isFromSplash(getActivity().getIntent())) {
                    FuncGuideHelper.clickFunctionDetail("key_main_entry_short_video");
                }
            } else {
                ToastUtils.showToast(getString(R.string.video_delete_no_select_tips));
            }
        }
    }

    /**
     * Does not finish the activity; it asks ShortVideoCleanActivity to show the clean fragment.
     */
    private void closeActivity() {
        ((ShortVideoCleanActivity) getActivity()).showCleanFragment();
    }

    /**
     * Mirrors the adapter's state: allChecked drives the select-all box and totalSize the label.
     */
    @Override
    public void onSelectionChanged(boolean allChecked, long totalSize) {
        updateSelectedSize(totalSize);
        setAllChecked(allChecked);
    }

    @Override
    public void onVideoPlay(String path) {
        // Opens the file as video/mp4 through the file-provider authority suffix passed here.
        AppUtils.openFile(getActivity(), new File(path), "video/mp4", ".to.fileprovider");
    }
}
