/*
 * Lists leftover app cache groups from the activity-wide MediaCleanViewModel, with a select-all
 * toggle, a selected-count label and a delete button, in the same pattern as
 * RepeatFileDetailFragment. Unlike that screen, the data is read once from apps during initView
 * rather than observed, and every group starts unchecked. Selection changes post to
 * SortOptionViewModel's optionsVisible, whose observer queries the app selection and refreshes the
 * footer. Confirming deletion opens DeepCleanEntryFragment with argument 2.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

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
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.view.adapter.DeepCleanResidueAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.ThrottleUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ResidueDetailFragment extends BlurBackgroundFragment {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;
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

    private RecyclerView.Adapter adapter;
    private MediaCleanViewModel viewModel;
    private SortOptionViewModel selectionViewModel;
    /**
     * Mirrors the check-all icon. onClick inverts it to choose between selecting and clearing all.
     */
    private boolean allChecked;
    /**
     * Null when nothing is selected, which makes confirmDelete return before showing the dialog.
     * Otherwise it holds the formatted size used in the button and dialog text.
     */
    private String selectedSizeText;

    public static ResidueDetailFragment newInstance() {
        return new ResidueDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_residue_detail;
    }

    private void setupTitle() {
        mHeaderView.setTitle(getString(R.string.dc_residue_detail_title));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        DisplayUtils.setStatusBarPadding(getContext(), mHeaderView);
        setupTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // The back icon removes this fragment from its parent manager, even after the
                // activity has saved its state.
                getParentFragmentManager().beginTransaction().remove(ResidueDetailFragment.this).commitAllowingStateLoss();
            }
        });
        viewModel = new ViewModelProvider(requireActivity()).get(MediaCleanViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // Registered before loadResidues runs, so the optionsVisible post at the end of
        // loadResidues is delivered here and fills the footer.
        selectionViewModel.optionsVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                // The lambda's allChecked parameter shadows the field of the same name.
                // updateCheckIcon then copies the queried value into the field, so the next
                // check-all tap inverts the real state.
                viewModel.queryAppSelection((count, size, allChecked) -> {
                    if (count > 0) {
                        selectedSizeText = FileUtils.formatFileSize(size);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSizeText));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1);
                    } else {
                        selectedSizeText = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.dc_residue_selected_count, count));
                    updateCheckIcon(allChecked);
                });
            }
        });
        loadResidues();
    }

    private void loadResidues() {
        // Read once with getValue, so later changes to apps do not rebuild this list. A null or
        // empty value shows the empty layout instead.
        List<AppCacheGroup> cacheList = viewModel.apps.getValue();
        if (cacheList == null || cacheList.isEmpty()) {
            showContent(false);
        } else {
            showContent(true);
            setupList(cacheList);
        }
        // Posting false only triggers the footer refresh for the freshly unchecked list. The
        // observer does not read the value itself.
        selectionViewModel.optionsVisible.postValue(false);
    }

    private void showContent(boolean hasData) {
        mContentLay.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    private void setupList(List<AppCacheGroup> cacheList) {
        // Clears each group's checked flag on the shared objects before display, so the screen
        // always opens with nothing selected even if groups were checked elsewhere earlier.
        for (AppCacheGroup cache : cacheList) {
            cache.setChecked(false);
        }
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DeepCleanResidueAdapter(requireActivity(), cacheList);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    /**
     * The order matches RepeatFileDetailFragment. The icon and flag change now and the view model
     * selection changes next. The footer refreshes once the posted values are delivered on the
     * main thread.
     */
    private void selectAll(boolean select) {
        updateCheckIcon(select);
        viewModel.setAppsSelected(select);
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
                selectAll(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateCheckIcon(boolean select) {
        allChecked = select;
        mCheckIv.setImageResource(select ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private void confirmDelete() {
        // Taps that ThrottleUtils judges too close to the previous one are dropped.
        if (!ThrottleUtils.getInstance().shouldTrigger()) {
            return;
        }
        // No selection means no dialog and no event report.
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
                        // The confirm tap is throttled too before the entry screen opens.
                        if (!ThrottleUtils.getInstance().shouldTrigger()) {
                            return;
                        }
                        // Passes 2 to the entry screen, where the duplicate-file screen passes 3.
                        MainDetailController.getInstance().showDetail(DeepCleanEntryFragment.newInstance(2), false);
                    }

                });
        // Reported as soon as the dialog is shown, before the user answers it.
        UmengEventBuilder.of("click_clean_trash_file").report();
    }
}
