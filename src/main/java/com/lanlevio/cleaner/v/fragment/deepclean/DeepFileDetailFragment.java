/*
 * Shows one category of files from the activity-scoped MediaCleanViewModel, picked by the file
 * type passed to newInstance, with a select-all toggle, a selected-count label and a delete
 * button. Types 5 and 7 become a linear list, while 6 and 8 are sorted, grouped by date and shown
 * in a three-column grouped grid. Each change to SortOptionViewModel.optionsVisible makes the
 * observer re-query the selection for that type and redraw the footer. initView reads the
 * arguments first, so every later step sees the right fileType.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.view.adapter.CheckableAdapter;
import com.lanlevio.cleaner.view.adapter.GroupedCleanAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ThrottleUtils;

import java.util.List;

public class DeepFileDetailFragment extends BlurBackgroundFragment {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    /**
     * Bundle keys shared by newInstance and initView.
     */
    private static final String argTitleKey = "args_title";
    private static final String argFileTypeKey = "args_file_type";
    /**
     * Null whenever nothing is selected, which makes confirmDelete return at once.
     */
    private String selectedSize;

    private MediaCleanViewModel cleanViewModel;
    private SortOptionViewModel selectionModel;
    /**
     * Category code from the arguments; it picks the view model list, the adapter, the selection
     * queries and the entry screen opened after confirming.
     */
    private int fileType;

    /**
     * Returns early when throttled or when nothing is selected. Confirming is throttled again,
     * then removes this fragment through the activity's fragment manager and opens
     * DeepCleanEntryFragment for the same fileType. The event is reported once the dialog is
     * shown, whether or not the user confirms.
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
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .remove(DeepFileDetailFragment.this)
                        .commitAllowingStateLoss();
                MainDetailController.getInstance().showDetail(DeepCleanEntryFragment.newInstance(fileType), false);


            }
        });

        UmengEventBuilder.of("click_clean_trash_file").report();
    }

    /**
     * initView reads both values back with getArguments(), which is null for an instance made with
     * the plain constructor, so build this fragment only through this method.
     */
    public static DeepFileDetailFragment newInstance(String title, int fileType) {
        Bundle bundle = new Bundle();
        bundle.putString(argTitleKey, title);
        bundle.putInt(argFileTypeKey, fileType);
        DeepFileDetailFragment fragment = new DeepFileDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_file_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        DisplayUtils.setStatusBarPadding(getContext(), mHeaderView);
        String title = getArguments().getString(argTitleKey);
        // fileType must be set before the observer and loadFilesByType run, since both read it.
        fileType = getArguments().getInt(argFileTypeKey);
        mHeaderView.setTitle(title);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // Removes only this fragment; commitAllowingStateLoss allows the commit even after
                // state is saved.
                getParentFragmentManager().beginTransaction().remove(DeepFileDetailFragment.this).commitAllowingStateLoss();
            }
        });
        cleanViewModel = new ViewModelProvider(requireActivity()).get(MediaCleanViewModel.class);
        selectionModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // The Boolean is ignored; each change re-queries the selection for fileType.
        selectionModel.optionsVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVisible) {
                cleanViewModel.queryFileSelection(fileType, (count, totalSize, isAllSelected) -> {
                    // For example, count 2 enables the button at full opacity with the formatted
                    // size; count 0 clears selectedSize and dims the disabled button to 0.4.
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
                    // Switches the check-all icon when items have been picked one by one.
                    updateCheckState(isAllSelected);
                });
            }
        });
        loadFilesByType(fileType);
    }

    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    /**
     * Read by onClick to choose the opposite value on the next tap.
     */
    private boolean allChecked;

    private void updateCheckState(boolean allSelected) {
        allChecked = allSelected;
        mCheckIv.setImageResource(allSelected ? com.lanlevio.cleaner.R.drawable.ic_fast_items_select : com.lanlevio.cleaner.R.drawable.ic_fast_items_unselect);
    }

    /**
     * 8 reads images, 5 audio, 6 video and 7 documents. A null or empty list shows the empty
     * layout and skips setupList.
     */
    private void loadFilesByType(int fileType) {
        // A fileType outside 5 to 8 matches no case and leaves items null, so it lands on the
        // empty layout; setupList therefore only sees those four types.
        List<FileItem> items = null;
        switch (fileType) {
            case 8:
                items = cleanViewModel.imageFiles.getValue();
                break;
            case 5:
                items = cleanViewModel.audioFiles.getValue();
                break;
            case 6:
                items = cleanViewModel.videoFiles.getValue();
                break;
            case 7:
                items = cleanViewModel.documentFiles.getValue();
                break;
        }
        if (items == null || items.isEmpty()) {
            showContent(false);
        } else {
            showContent(true);
            setupList(items);
        }
        // postValue queues the change, so the footer refresh runs after this method and after
        // setupList.
        selectionModel.optionsVisible.postValue(false);
    }

    /**
     * Exactly one of the two layouts is visible; GONE frees the space of the other.
     */
    private void showContent(boolean show) {
        mContentLay.setVisibility(show ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void setupList(List<FileItem> items) {
        // 类型 5、7 用普通列表，6、8 按分组网格展示
        switch (fileType) {
            case 5:
            case 7:
                mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
                CheckableAdapter adapter = new CheckableAdapter(requireActivity(), items);
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(adapter);
                break;
            case 8:
            case 6:
                // groupFilesByDate receives the output of sortBySizeDesc rather than the raw list;
                // span count 3 puts three cells in each row.
                List<FileItem> sortedItems = cleanViewModel.sortBySizeDesc(items);
                List<FileGroup> groups = cleanViewModel.groupFilesByDate(sortedItems);
                GroupedCleanAdapter gadapter = new GroupedCleanAdapter(requireActivity(), fileType, groups);
                mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, gadapter));
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(gadapter);
                break;
        }
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                confirmDelete();
                break;
            case R.id.lay_check_all:
                // allChecked follows the view model through the selection callback, so a tap after
                // selecting every item by hand clears them all.
                setAllSelected(!allChecked);
                break;
        }
    }

    /**
     * Both postValue calls are queued for the main thread, so the footer refresh runs after this
     * method returns; selectionMode receives the same flag just before optionsVisible.
     */
    private void setAllSelected(boolean select) {
        // 先更新 UI 全选状态
        updateCheckState(select);
        // The queued refresh reads back the selection set here.
        cleanViewModel.setFilesSelected(fileType, select);
        selectionModel.selectionMode.postValue(select);
        selectionModel.optionsVisible.postValue(select);
    }

}
