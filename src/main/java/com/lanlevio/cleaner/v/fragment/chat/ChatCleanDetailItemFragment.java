/*
 * Shows the selectable items of one chat category and sub-type in tabbed pages, tracks the current
 * selection and lets the user delete it. initView reads both ints from the arguments and takes
 * both view models from the activity, so their state is shared with other screens of that
 * activity. Each value posted to tabViewModel.loading reruns detailViewModel.scanGroup, whose
 * callback refreshes the delete button, the selected count and the check-all icon. Toggling
 * check-all posts to loading to trigger that rescan. A confirmed delete adds a
 * ChatSubCleanFragment for the sub-type to the activity's fragment_clean container.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.FileGroupViewModel;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.view.adapter.ChatCleanPagerAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.model.clean.TaggedItem;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.ThrottleUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatCleanDetailItemFragment extends BlurBackgroundFragment {
    /**
     * Bundle keys shared by newInstance and initView; if they differ, initView falls back to 0.
     */
    private static final String ARG_CATEGORY_TYPE = "CATEGORY_TYPE";
    private static final String ARG_SUB_TYPE = "SUB_TYPE";

    public static ChatCleanDetailItemFragment newInstance(int categoryType, int subType) {
        ChatCleanDetailItemFragment fragment = new ChatCleanDetailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CATEGORY_TYPE, categoryType);
        bundle.putInt(ARG_SUB_TYPE, subType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private FileGroupViewModel tabViewModel;
    private ChatCleanViewModel detailViewModel;
    private ChatCleanPagerAdapter adapter;
    private int categoryType;
    private int subType;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tv_clean_tips)
    TextView mCleanTips;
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
    @BindView(R.id.tv_check_all)
    TextView mCheckTv;
    /**
     * Formatted size of the current selection, or null when the last scan found nothing selected;
     * confirmDelete treats null or empty as nothing to delete.
     */
    private String selectedSize;

    /**
     * Last check-all state, from a scan result or a toggle; a check-all click flips it.
     */
    private boolean isAllChecked;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        categoryType = getArguments().getInt(ARG_CATEGORY_TYPE, 0);
        subType = getArguments().getInt(ARG_SUB_TYPE, 0);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
        tabViewModel = ViewModelProviders.of(requireActivity()).get(FileGroupViewModel.class);
        refreshContent();
    }

    private void refreshContent() {
        // When isSelectable returns true, the empty layout is shown and neither the observer nor
        // the pager is set up, so the delete and check-all views never get scan results.
        if (detailViewModel.isSelectable(categoryType, subType)) {
            mContentLay.setVisibility(View.GONE);
            mEmptyLay.setVisibility(View.VISIBLE);
        } else {
            mContentLay.setVisibility(View.VISIBLE);
            mEmptyLay.setVisibility(View.GONE);
            // observeSelection runs before setupTabs, so the loading value posted there reaches a
            // registered observer and triggers the first scan.
            observeSelection();
            setupTabs();
        }
    }

    private void setupTabs() {
        tabViewModel.loading.postValue(false);
        mCleanTips.setText(detailViewModel.getTipText(categoryType, subType));
        adapter = new ChatCleanPagerAdapter(requireActivity(), categoryType, subType);
        mContentVp2.setAdapter(adapter);
        new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) ->
                tab.setText(tabViewModel.getOptionName(position))
        ).attach();
    }

    private void observeSelection() {
        // The Boolean carried by loading is ignored: any emission, true or false, triggers a full
        // rescan for this category and sub-type.
        tabViewModel.loading.observe(this, aBoolean -> detailViewModel.scanGroup(categoryType, subType, (count, size, allChecked) -> {
            // For example, a scan reporting count 3 enables the button at full opacity with the
            // formatted size in its label. Count 0 clears selectedSize, disables the button and
            // dims it to 0.4.
            if (count > 0) {
                selectedSize = FileUtils.formatFileSize(size);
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
            updateCheckAll(allChecked);
        }));
    }

    private void updateCheckAll(boolean allChecked) {
        isAllChecked = allChecked;
        mCheckIv.setImageResource(allChecked ?
                R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private void confirmDelete() {
        // Returns early when the throttle refuses; the positive button checks the throttle again
        // before starting the clean.
        if (!ThrottleUtils.getInstance().shouldTrigger()) {
            return;
        }
        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.showBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.ActionListener() {
            @Override
            public void onPositive() {
                super.onPositive();
                if (!ThrottleUtils.getInstance().shouldTrigger()) {
                    return;
                }
                // commitAllowingStateLoss lets the transaction go through even after the
                // activity's state has been saved.
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_clean, ChatSubCleanFragment.newInstance(subType))
                        .commitAllowingStateLoss();
                reportCleanClick();
            }
        });
        // Runs as soon as the dialog is shown, whether or not the user then confirms; only clean
        // type 1 reached from the splash entry records the guide click.
        if (SplashHelper.isFromSplash(getActivity().getIntent())) {
            if (detailViewModel.getCleanType() == 1) {
                FuncGuideHelper.clickFunctionDetail("key_main_entry_we_chat");
            }
        }
    }

    private void reportCleanClick() {
        String eventName = null;
        // Sorts 1 and 2 each have their own event name; any other sort leaves it null and nothing
        // is reported.
        switch (tabViewModel.getSelectedSort()) {
            case 1:
                eventName = "click_wechat_category_clean";
                break;
            case 2:
                eventName = "click_qq_category_clean";
                break;
        }
        if (eventName != null) {
            UmengEventBuilder.of(eventName).addParam("category", String.valueOf(categoryType))
                    .report();
        }
    }

    @OnClick({R.id.tv_delete, R.id.lay_check_all})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both views reach here through debouncing listeners, and each click is passed to the
        // auto-tracking helper after it is handled.
        switch (view.getId()) {
            case R.id.tv_delete:
                confirmDelete();
                break;
            case R.id.lay_check_all:
                toggleCheckAll(!isAllChecked);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void toggleCheckAll(boolean check) {
        // The icon changes at once; the rescan triggered by posting to loading then replaces it
        // with the model's own allChecked value.
        updateCheckAll(check);
        detailViewModel.cleanItems(categoryType, subType, check);
        // Publishes the sub-type paired with the new check state on the shared result LiveData,
        // then posts to loading to force the rescan that refreshes count and size.
        tabViewModel.result.postValue(new TaggedItem<>(subType, check));
        tabViewModel.loading.postValue(check);
    }
}
