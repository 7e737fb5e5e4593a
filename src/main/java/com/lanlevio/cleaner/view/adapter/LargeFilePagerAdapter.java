/*
 * Builds one large-file detail page per option held in the activity-scoped sort option view model,
 * so both the page count and each page's argument come from that model rather than from a local
 * list.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailGroupFragment;

public class LargeFilePagerAdapter extends FragmentStateAdapter {

    private SortOptionViewModel viewModel;

    public LargeFilePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        viewModel = new ViewModelProvider(fragmentActivity).get(SortOptionViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The model is asked again on each call, so a page gets the option present when it is
        // created, not when the adapter was built.
        return LargeFileDetailGroupFragment.newInstance(viewModel.getOptionValue(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.getOptionCount();
    }
}
