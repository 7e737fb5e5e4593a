/*
 * Lists the groups of similar pictures in a four-column grouped grid and lets the user choose
 * which pictures to delete. It shares the activity-scoped SimilarPicViewModel. A non-empty groups
 * list builds the adapter and selects everything. After that, each change in selection is
 * signalled through emptyLive, whose observer asks the ViewModel for the current count, size and
 * check-all state and updates the delete bar. Confirming a delete posts to refreshLive, which the
 * host activity answers by showing its scan fragment.
 */
package com.lanlevio.cleaner.ui.similar_pic;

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
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ThrottleUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SimilarPicDetailFragment extends BlurBackgroundFragment {
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.rcv_detail)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_check_all)
    ViewGroup mCheckAllLay;

    private SimilarPicViewModel viewModel;
    private SimilarPicAdapter adapter;
    /**
     * Formatted size of the current selection. It is null or empty when nothing is selected, and
     * confirmDelete uses that to do nothing.
     */
    private String selectedSize;
    /**
     * Mirrors the check-all icon, so a tap on lay_check_all toggles from the last state shown.
     */
    private boolean allSelected;

    private void confirmDelete() {
        // A throttle check guards opening the dialog, and a second check guards the confirmation,
        // so fast repeated taps neither stack dialogs nor post twice.
        if (!ThrottleUtils.getInstance().shouldTrigger()) {
            return;
        }
        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        // The child fragment manager ties the dialog to this fragment. The callback overrides only
        // onPositive, so the negative button just dismisses.
        AlertDialogFragment.showBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.Callback2() {
            @Override
            public void onPositive() {
                super.onPositive();
                if (!ThrottleUtils.getInstance().shouldTrigger()) {
                    return;
                }
                // The posted value is null because the activity's refreshLive observer ignores the
                // value and only reacts to the emission.
                viewModel.refreshLive.postValue(null);
            }
        });
    }

    @OnClick({R.id.tv_delete, R.id.lay_check_all})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Only the two bound ids reach this method. Every tap is reported to analytics, including
        // a delete that does nothing because nothing is selected.
        if (id != R.id.lay_check_all) {
            if (id == R.id.tv_delete) {
                confirmDelete();
            }
        } else {
            setAllSelected(!allSelected);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void updateCheckAllIcon(boolean checkAll) {
        this.allSelected = checkAll;
        // Keeps the allSelected field and the icon in step. Callers include both the toggle and
        // the selection report.
        mCheckIv.setImageResource(checkAll ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_similar_pic_detail;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        DisplayUtils.setStatusBarPadding(requireActivity(), mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                requireActivity().finish();
            }
        });
        // Scoped to the activity rather than this fragment, so it is the same instance that ran
        // the scan and holds its results.
        viewModel = new ViewModelProvider(requireActivity()).get(SimilarPicViewModel.class);
        viewModel.groups.observe(this, new Observer<List<SimilarPicGroup>>() {
            @Override
            public void onChanged(List<SimilarPicGroup> groups) {
                if (groups == null || groups.isEmpty()) {
                    mContentLay.setVisibility(View.GONE);
                    mEmptyLay.setVisibility(View.VISIBLE);
                } else {
                    mContentLay.setVisibility(View.VISIBLE);
                    mEmptyLay.setVisibility(View.GONE);
                    // The grid and adapter are rebuilt from scratch each time a non-empty list is
                    // posted.
                    setupRecyclerView(groups);
                }
            }
        });
        viewModel.emptyLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean empty) {
                // The Boolean value is ignored. Any emission is treated as a selection change, and
                // the real numbers come from reportSelection. For example, with count 0 the delete
                // button is disabled at 40% opacity, and selectedSize becomes null.
                viewModel.reportSelection((count, size, checkAll) -> {
                    if (count > 0) {
                        selectedSize = FileUtils.formatFileSize(size);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1f);
                    } else {
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    updateCheckAllIcon(checkAll);
                });
            }
        });
    }

    private void setupRecyclerView(List<SimilarPicGroup> groups) {
        adapter = new SimilarPicAdapter(requireActivity(), groups);
        // Four columns. The grouped layout manager takes the adapter so it can lay out group
        // headers apart from picture cells.
        mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 4, adapter));
        // Without an item animator, rebinding items on a selection change redraws them with no
        // default change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        // Every picture starts selected once the list is shown, which also triggers the first
        // delete-bar update through emptyLive.
        setAllSelected(true);
    }

    private void setAllSelected(boolean selected) {
        updateCheckAllIcon(selected);
        // The ViewModel's selection state is updated before the two postings, so the emptyLive
        // observer's reportSelection sees the new selection.
        viewModel.setAllSelected(selected);
        viewModel.checkAllLive.postValue(selected);
        viewModel.emptyLive.postValue(selected);
    }
}
