/*
 * Detail screen for one chat-clean category, with a header, optional tabs and a ViewPager2 page
 * per sub-category. newInstance stores cleanType and categoryType as arguments, and initView reads
 * them back, fetches both activity-scoped ViewModels and calls setConfig before setupTabs reads
 * the sub-categories. The header title comes from ChatCleanViewModel, and the back icon posts its
 * finishSignal for the activity to act on.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.FileGroupViewModel;
import com.lanlevio.cleaner.model.clean.TypedLabel;
import com.lanlevio.cleaner.view.adapter.CleanDetailPagerAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.DisplayUtils;

import java.util.List;

public class ChatCleanDetailFragment extends BlurBackgroundFragment {

    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    private static final String CLEAN_TYPE_KEY = "CLEAN_TYPE";
    private static final String CATEGORY_TYPE_KEY = "CATEGORY_TYPE";
    private CleanDetailPagerAdapter pagerAdapter;
    private ChatCleanViewModel dataViewModel;
    private int cleanType;
    private int categoryType;
    private FileGroupViewModel detailViewModel;

    /**
     * Requires both ViewModels and categoryType to be set, so it runs only at the end of initView.
     */
    private void setupTabs() {
        mHeaderView.setTitle(dataViewModel.getCleanTitle());

        List<TypedLabel> subCategories = detailViewModel.getSubCategories();

        pagerAdapter = new CleanDetailPagerAdapter(requireActivity(), categoryType, subCategories);
        mContentVp2.setAdapter(pagerAdapter);

        // With null or a single sub-category the tabs stay hidden and the pager shows one page;
        // with two or more each tab is labelled with its sub-category's name.
        boolean showTab = subCategories != null && subCategories.size() > 1;
        if (showTab) {
            mHeadTab.setVisibility(View.VISIBLE);
            // TabLayoutMediator needs the pager's adapter to be set before attach, hence the
            // setAdapter call above.
            new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) -> tab.setText(subCategories.get(position).getName())).attach();
        } else {
            mHeadTab.setVisibility(View.GONE);
        }
    }

    /**
     * The only shown place that sets the arguments initView reads, so other ways of creating the
     * fragment fall back to type 0.
     */
    public static ChatCleanDetailFragment newInstance(int cleanType, int categoryType) {
        ChatCleanDetailFragment fragment = new ChatCleanDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CLEAN_TYPE_KEY, cleanType);
        bundle.putInt(CATEGORY_TYPE_KEY, categoryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Pads the header by the status bar height.
        DisplayUtils.setStatusBarPadding(requireActivity(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Posts null as the value; only the event matters to observers.
                dataViewModel.finishSignal.postValue(null);
            }
        });

        // getArguments must be non-null; a missing key gives 0.
        cleanType = getArguments().getInt(CLEAN_TYPE_KEY, 0);
        categoryType = getArguments().getInt(CATEGORY_TYPE_KEY, 0);

        dataViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(FileGroupViewModel.class);

        detailViewModel.setConfig(cleanType, categoryType);

        setupTabs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_clean_detail;
    }
}
