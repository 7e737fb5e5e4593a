/*
 * Shows the file groups held in the activity-scoped MediaCleanViewModel's duplicateGroups as a
 * one-column grouped list, with a select-all toggle, a selected-count label and a delete button.
 * Both view models come from requireActivity(), so selection state is shared across the activity.
 * Every change to SortOptionViewModel.optionsVisible acts as a refresh signal: the observer
 * queries the selection of file type 1 and redraws the footer from the answer. initView must
 * obtain both view models before loadFiles runs, because loadFiles reads one and posts to the
 * other.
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
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.view.adapter.ApkAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ThrottleUtils;

import java.util.List;

public class ApkFileDetailFragment extends BlurBackgroundFragment {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;

    private void initTitle() {
        mHeaderView.setTitle(getString(R.string.dc_apk_detail_title));
    }

    public static ApkFileDetailFragment newInstance() {
        return new ApkFileDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apk_detail;
    }


    /**
     * A null or empty value shows the empty layout and leaves adapter null. The final
     * postValue(false) queues an optionsVisible change, so the observer set up in initView fills
     * the footer from the current selection.
     */
    private void loadFiles() {
        List<FileGroup> groups = cleanViewModel.duplicateGroups.getValue();
        if (groups == null || groups.isEmpty()) {
            showContent(false);
        } else {
            showContent(true);
            setupList(groups);
        }
        selectionModel.optionsVisible.postValue(false);
    }


    @BindView(R.id.tv_delete)
    TextView mDeleteTv;


    /**
     * Formatted size of the selection, or null when nothing is selected; confirmDelete treats null
     * as nothing to delete.
     */
    private String selectedSize;
    private SortOptionViewModel selectionModel;
    private MediaCleanViewModel cleanViewModel;

    /**
     * Returns early when ThrottleUtils declines or nothing is selected. Confirming is throttled
     * again, then opens DeepCleanEntryFragment.newInstance(1) through MainDetailController and
     * leaves this fragment in place. The event on the last line is reported as soon as the dialog
     * is shown, whether or not the user confirms.
     */
    private void confirmDelete() {
        if (!ThrottleUtils.getInstance().shouldTrigger()) return;
        if (TextUtils.isEmpty(selectedSize)) return;

        final AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.showBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.ActionListener() {
            @Override
            public void onPositive() {
                super.onPositive();
                if (!ThrottleUtils.getInstance().shouldTrigger()) return;
                MainDetailController.getInstance().showDetail(DeepCleanEntryFragment.newInstance(1), false);

            }
        });
        UmengEventBuilder.of("click_clean_useless_apk").report();
    }

    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;

    private void showContent(boolean show) {
        mContentLay.setVisibility(show ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                confirmDelete();
                break;
            case R.id.lay_check_all:
                // allChecked follows the view model through the selection callback, so a tap after
                // every item was picked by hand clears them all.
                setAllSelected(!allChecked);
                break;
        }
    }

    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    /**
     * onClick reads allChecked to choose the next toggle, so it must change together with the
     * icon.
     */
    private void updateCheckState(boolean allSelected) {
        allChecked = allSelected;
        mCheckIv.setImageResource(allSelected ? com.lanlevio.cleaner.R.drawable.ic_fast_items_select : com.lanlevio.cleaner.R.drawable.ic_fast_items_unselect);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        DisplayUtils.setStatusBarPadding(getContext(), mHeaderView);
        initTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // commitAllowingStateLoss lets the removal run even after state is saved, in which
                // case it can be undone if the activity is restored.
                getParentFragmentManager().beginTransaction().remove(ApkFileDetailFragment.this).commitAllowingStateLoss();
            }
        });
        cleanViewModel = new ViewModelProvider(requireActivity()).get(MediaCleanViewModel.class);
        selectionModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // The Boolean is ignored; each change, whether from loadFiles or from setAllSelected,
        // re-queries the type 1 selection.
        selectionModel.optionsVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVisible) {
                cleanViewModel.queryFileSelection(1, (count, totalSize, isAllSelected) -> {
                    // With count 3 the button is enabled at full opacity and its text carries the
                    // formatted size; with count 0 selectedSize is cleared, the plain label
                    // returns and the disabled button is dimmed to 0.4.
                    if (count > 0) {
                        selectedSize = FileUtils.formatFileSize(totalSize);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1.0f);
                    } else {
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    // Lets item-by-item selection switch the check-all icon.
                    updateCheckState(isAllSelected);
                });
            }
        });
        loadFiles();
    }

    private ApkAdapter adapter;

    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;
    private boolean allChecked;

    /**
     * Resets each group to collapsed and each file's deleted flag to false, so the list opens the
     * same way each time; a group with a null file list gets only the collapse reset. Span count 1
     * gives one column.
     */
    private void setupList(List<FileGroup> groups) {
        for (FileGroup fileGroup : groups) {
            fileGroup.setExpanded(false);
            List<FileItem> fileItems = fileGroup.getFiles();
            if (fileItems != null) {
                for (FileItem item : fileItems) {
                    item.setDeleted(false);
                }
            }
        }
        adapter = new ApkAdapter(getActivity(), groups);
        mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 1, adapter));
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    /**
     * setValue notifies the observer at once on the main thread, even when the value is unchanged,
     * so the footer is refreshed before the adapter's checks change; adapter is null when the list
     * was empty.
     */
    private void setAllSelected(boolean selected) {
        updateCheckState(selected);
        cleanViewModel.setFilesSelected(1, selected);
        selectionModel.optionsVisible.setValue(selected);
        if (adapter != null) adapter.setAllChecked(selected);
    }
}
