/*
 * Lists the scanned junk categories and leads on to the clean screen. initView takes the
 * activity-scoped CleanViewModel and builds the list adapter on the first groups emission. It only
 * refreshes that adapter afterwards, wires the back icon to hideDetail and reads the
 * function-guide flag from the arguments. The clean button swaps the detail for
 * MainCleanFragment.newInstance(false) and, when the screen came from the function guide, reports
 * the click to FuncGuideHelper.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.installedapps.CleanViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.view.adapter.AppRubbishAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.GroupHeaderDecoration;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BlurBackgroundFragment;

import java.util.List;

public class AppRubbishDetailFragment extends BlurBackgroundFragment {

    /**
     * Argument key that newInstance writes and initView reads.
     */
    private static final String ARG_FROM_FUNC_GUIDE = "args_from_func_guide";

    @BindView(R.id.rcv) RecyclerView mRecyclerView;
    @BindView(R.id.tool_bar) CommonHeaderView mCommonHeaderView;
    @BindView(R.id.tv_clean) TextView mTvClean;

    private AppRubbishAdapter adapter;

    CleanViewModel viewModel;

    /**
     * Stays false unless initView finds the argument set to true.
     */
    private boolean fromFuncGuide = false;

    @OnClick(R.id.tv_clean)
    public void onClean() {
        // The click is reported before navigating away.
        UmengEventBuilder.of("click_rubbish_clean_btn").report();
        MainDetailController.getInstance().showDetail(MainCleanFragment.newInstance(false),
                false);
        // The flag is read in initView, so this relies on initView having run first.
        if (fromFuncGuide) {
            FuncGuideHelper.clickFunctionDetail("key_entry_main_clean");
        }
    }

    public static AppRubbishDetailFragment newInstance(boolean fromFuncGuide) {
        Bundle arg = new Bundle();
        arg.putBoolean(ARG_FROM_FUNC_GUIDE, fromFuncGuide);
        AppRubbishDetailFragment fragment = new AppRubbishDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        StatusBarUtil.strictfp__8(getActivity(), 0, mCommonHeaderView);
        viewModel = ViewModelProviders.of(getActivity()).get(CleanViewModel.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, full refreshes from notifyDataSetChanged redraw without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        // The observer follows this fragment's lifecycle, not its view's, so it can fire after
        // the views are unbound. That is why mRecyclerView is null-checked below.
        viewModel.groups.observe(this, new Observer<List<CleanCategory>>() {
            @Override
            public void onChanged(List<CleanCategory> groups) {
                // The adapter and the group-header decoration are built from the first emitted
                // list. Later emissions only call notifyDataSetChanged, so they rely on that same
                // list object having been updated.
                if (adapter == null) {
                    // If the views are already unbound on the first emission, nothing is built and
                    // adapter stays null, so the next emission tries again.
                    if (mRecyclerView != null) {
                        mRecyclerView.addItemDecoration(new GroupHeaderDecoration(groups));
                        adapter = new AppRubbishAdapter(getContext(), groups);
                        mRecyclerView.setAdapter(adapter);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The back icon closes the detail through the same controller that opened it.
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                MainDetailController.getInstance().hideDetail();
            }
        });
        UmengEventBuilder.of("show_rubbish_clean_detail").report();

        if (getArguments() != null) {
            // Defaults to false when the key is absent. MainCleanerFragment.onRubbishDetailClick
            // creates this fragment with the plain constructor, and so it arrives with no
            // arguments.
            fromFuncGuide = getArguments().getBoolean(ARG_FROM_FUNC_GUIDE, false);
        }
        if (fromFuncGuide) {
            FuncGuideHelper.showFunctionDetail("key_entry_main_clean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_rubbish_detail;
    }
}
