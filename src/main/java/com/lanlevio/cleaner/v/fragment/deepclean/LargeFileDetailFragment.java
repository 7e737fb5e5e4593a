/*
 * Shows the scanned large files in tabbed pages, with a select-all toggle, a selected-count label
 * and a delete button that asks for confirmation and then moves to the deep clean entry screen.
 * Two activity-scoped view models drive it. MediaCleanViewModel supplies the large-file list and
 * the selection totals, and SortOptionViewModel supplies the tab names and the selection-mode and
 * options flags shared with the pages. Every emission of optionsVisible, including the false
 * posted by setupTabs and the value posted by selectAll, re-queries the selection and refreshes
 * the button, the count and the check icon. selectedSize holds the formatted selected size and is
 * null when nothing is selected.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.view.adapter.LargeFilePagerAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ThrottleUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LargeFileDetailFragment extends BlurBackgroundFragment {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;

    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    private SortOptionViewModel selectionViewModel;
    private MediaCleanViewModel fileViewModel;

    /**
     * Posting false to optionsVisible makes the observer registered in initView run once, which
     * sets the initial state of the delete button and the count.
     */
    private void setupTabs() {
        selectionViewModel.optionsVisible.postValue(false);
        LargeFilePagerAdapter adapter = new LargeFilePagerAdapter(requireActivity());
        mContentVp2.setAdapter(adapter);
        // Each tab's title comes from selectionViewModel by page position.
        new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) ->
                tab.setText(selectionViewModel.getOptionName(position))).attach();
    }

    /**
     * Returns early if the throttle rejects a rapid repeat tap, or if selectedSize is null or
     * empty, meaning nothing is selected. The dialog's positive text reuses the same formatted
     * size. The analytics event is reported as soon as the dialog is shown, whether or not the
     * user confirms.
     */
    private void confirmDelete() {
        if (!ThrottleUtils.getInstance().shouldTrigger()) return;
        if (TextUtils.isEmpty(selectedSize)) return;
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.showBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.ActionListener() {
            @Override
            public void onPositive() {
                super.onPositive();
                // The throttle is checked again so that a rapid double tap on the dialog button
                // opens the entry screen only once.
                if (!ThrottleUtils.getInstance().shouldTrigger()) return;
                MainDetailController.getInstance().showDetail(DeepCleanEntryFragment.newInstance(0), false);
            }
        });
        //微观测点
        UmengEventBuilder.of("click_clean_huge_file")
                .report();
    }

    @OnClick({R.id.lay_check_all,R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // lay_check_all flips allChecked, and tv_delete asks for confirmation. The tracking call
        // runs after either branch.
        switch (view.getId()) {
            case R.id.lay_check_all:
                selectAll(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * Mirrors the check icon. It is updated both by user taps and by the selection query's
     * allSelected, so the next toggle starts from the model's state.
     */
    private boolean allChecked;
    /**
     * Marks every file for the same first argument, 0, that queryFileSelection reads. It then
     * posts selection mode and options visibility, and the options post is what triggers the
     * recount in the observer.
     */
    private void selectAll(boolean selected) {
        setAllChecked(selected);
        fileViewModel.setFilesSelected(0,selected);
        selectionViewModel.selectionMode.postValue(selected);
        selectionViewModel.optionsVisible.postValue(selected);
    }

    /**
     * Changes only the flag and the icon, never the model, so the selection callback can call it
     * without starting another query.
     */
    private void setAllChecked(boolean selected) {
        allChecked = selected;
        mCheckIv.setImageResource(selected? R.drawable.ic_deepclean_selectall: R.drawable.ic_deepclean_unselectall);
    }
    private String selectedSize;
    @Override
    protected void initView(View view) {
        super.initView(view);
        DisplayUtils.setStatusBarPadding(getContext(),mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // The back icon removes this fragment directly. commitAllowingStateLoss lets the
                // removal go through even after state has been saved.
                getParentFragmentManager().beginTransaction()
                        .remove(LargeFileDetailFragment.this)
                        .commitAllowingStateLoss();
            }
        });
        fileViewModel = new ViewModelProvider(requireActivity()).get(MediaCleanViewModel.class);
        // A null list counts as empty and shows the empty layout.
        fileViewModel.largeFiles.observe(this,
                files->{
                    if (files!=null && !files.isEmpty()){
                        mContentLay.setVisibility(View.VISIBLE);
                        mEmptyLay.setVisibility(View.GONE);
                    }else{
                        mContentLay.setVisibility(View.GONE);
                        mEmptyLay.setVisibility(View.VISIBLE);
                    }
                });
        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // The Boolean value is ignored, and every emission re-queries. If count is greater than 0,
        // the button is enabled at full alpha and shows the size formatted by FileUtils. If count
        // is 0, selectedSize is cleared, and the button is disabled and dimmed to 0.4 alpha.
        selectionViewModel.optionsVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                fileViewModel.queryFileSelection(0, (count, size, allSelected) -> {
                    if (count>0){
                        selectedSize =FileUtils.formatFileSize(size);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1f);
                    }else {
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    setAllChecked(allSelected);
                });
            }
        });
        // Runs after both observers are registered, so the false it posts reaches the
        // optionsVisible observer.
        setupTabs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_file_detail;
    }

}
