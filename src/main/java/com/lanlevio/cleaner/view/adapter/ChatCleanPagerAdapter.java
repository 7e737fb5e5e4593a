/*
 * Supplies ViewPager2 pages, one ChatCleanDetailGroupFragment per sort option held in the
 * activity-scoped FileGroupViewModel, each built from the fixed chat and clean types plus that
 * option's value.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.installedapps.FileGroupViewModel;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailGroupFragment;

public class ChatCleanPagerAdapter extends FragmentStateAdapter {
    private int chatType;
    private int cleanType;
    private FileGroupViewModel viewModel;

    public ChatCleanPagerAdapter(@NonNull FragmentActivity fragmentActivity, int chatType, int cleanType) {
        super(fragmentActivity);
        this.chatType = chatType;
        this.cleanType = cleanType;
        // Scoped to the activity, so any fragment or host that obtains it the same way shares this
        // instance and its options.
        this.viewModel = ViewModelProviders.of(fragmentActivity).get(FileGroupViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return ChatCleanDetailGroupFragment.newInstance(chatType, cleanType, viewModel.getOptionValue(position));
    }

    @Override
    public int getItemCount() {
        // Page count follows the view model; three options give pages 0 to 2, each passed
        // getOptionValue of its position.
        return viewModel.getSortOptionCount();
    }
}
