/*
 * Lists groups of duplicate files from the activity-wide MediaCleanViewModel in a four-column
 * grouped grid, with a select-all toggle, a selected-count label and a delete button. Every
 * non-empty similarGroups emission rebuilds the adapter and selects all groups. selectAll then
 * posts to SortOptionViewModel's optionsVisible, whose observer asks the view model for the
 * current count, size and all-checked flag and refreshes the footer from them. Confirming deletion
 * in the dialog opens DeepCleanEntryFragment with argument 3 through MainDetailController.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.view.adapter.DuplicateGroupAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.ThrottleUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RepeatFileDetailFragment extends BlurBackgroundFragment {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.rcv_detail)
    RecyclerView mRecyclerView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    private MediaCleanViewModel viewModel;
    private DuplicateGroupAdapter fileAdapter;
    private SortOptionViewModel selectionViewModel;
    /**
     * Mirrors the check-all icon. onClick inverts it to decide whether the next tap selects or
     * clears everything.
     */
    private boolean allSelected;
    /**
     * Formatted size of the current selection, or null when nothing is selected. confirmDelete
     * treats an empty value as nothing to delete, and the dialog's confirm button reuses the text.
     */
    private String selectedSizeText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repeat_file_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        DisplayUtils.setStatusBarPadding(requireActivity(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // The back icon removes this fragment from its parent manager.
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state.
                getParentFragmentManager().beginTransaction().remove(RepeatFileDetailFragment.this).commitAllowingStateLoss();
            }
        });
        viewModel = new ViewModelProvider(requireActivity()).get(MediaCleanViewModel.class);
        viewModel.similarGroups.observe(this, new Observer<List<FileGroup>>() {
            @Override
            public void onChanged(List<FileGroup> groups) {
                // A null or empty list only swaps to the empty layout; the existing adapter is
                // left as it is.
                if (groups == null || groups.isEmpty()) {
                    mContentLay.setVisibility(View.GONE);
                    mEmptyLay.setVisibility(View.VISIBLE);
                } else {
                    mContentLay.setVisibility(View.VISIBLE);
                    mEmptyLay.setVisibility(View.GONE);
                    setupList(groups);
                }
            }
        });
        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // The observer uses each emission, true or false, only as a signal to re-read the
        // selection. selectAll posts to it after changing the selection, and any other post to
        // this shared LiveData refreshes the footer the same way.
        selectionViewModel.optionsVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                // The icon afterwards follows the all-checked flag returned by the query, not the
                // local toggle, so it stays correct when single items are ticked in the list.
                viewModel.queryGroupSelection((count, size, allChecked) -> {
                    if (count > 0) {
                        selectedSizeText = FileUtils.formatFileSize(size);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSizeText));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1);
                    } else {
                        selectedSizeText = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        // Dimmed to 40% opacity while disabled.
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    updateCheckIcon(allChecked);
                });
            }
        });
    }

    private void setupList(List<FileGroup> groups) {
        fileAdapter = new DuplicateGroupAdapter(requireActivity(), groups);
        // Four spans per row in the grouped grid, with the adapter passed to the layout manager.
        mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 4, fileAdapter));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(fileAdapter);
        // A newly shown list starts fully selected, so each new emission discards any earlier
        // partial selection.
        selectAll(true);
    }

    /**
     * The steps run in this order. The icon and flag change at once, and then the view model's
     * selection changes. The two postValue calls are delivered later on the main thread, so the
     * footer refresh sees the new selection.
     */
    private void selectAll(boolean select) {
        updateCheckIcon(select);
        viewModel.setSimilarGroupsSelected(select);
        selectionViewModel.selectionMode.postValue(select);
        selectionViewModel.optionsVisible.postValue(select);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The check-all row flips the current state, and delete goes through confirmDelete. Either
        // tap is then reported to the Sensors tracker.
        switch (v.getId()) {
            case R.id.lay_check_all:
                selectAll(!allSelected);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateCheckIcon(boolean select) {
        allSelected = select;
        mCheckIv.setImageResource(select ? R.drawable.ic_deepclean_selectall : R.drawable.ic_deepclean_unselectall);
    }

    private void confirmDelete() {
        // Taps that ThrottleUtils judges too close to the previous one are dropped.
        if (!ThrottleUtils.getInstance().shouldTrigger()) {
            return;
        }
        // With nothing selected there is no dialog and no event report.
        if (TextUtils.isEmpty(selectedSizeText)) {
            return;
        }
        AlertDialogFragment.showBuilder(getChildFragmentManager(),
                new AlertDialogFragment.AlertDialogBuilder()
                        .setTitle(getString(R.string.cleaner_delete_confirm_title))
                        .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                        .setPositiveText(getString(R.string.cleaner_delete_size, selectedSizeText)),
                new AlertDialogFragment.ActionListener() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // The confirm tap goes through the same throttle before the entry screen
                        // is opened.
                        if (!ThrottleUtils.getInstance().shouldTrigger()) {
                            return;
                        }
                        // The entry screen receives 3 here, whereas ResidueDetailFragment passes
                        // 2.
                        MainDetailController.getInstance().showDetail(DeepCleanEntryFragment.newInstance(3), false);
                    }

                });
        // Reported as soon as the dialog is shown, whether or not the user then confirms.
        UmengEventBuilder.of("click_clean_repeat_file").report();
    }
}
