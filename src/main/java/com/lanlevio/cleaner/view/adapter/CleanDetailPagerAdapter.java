/*
 * Supplies a ViewPager2 with one fragment per label, each built from the adapter-wide type and
 * that label's own type id. The page count follows the size of the label list, which is held by
 * reference, so later changes to that list show only after the pager is notified.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.installedapps.FileGroupViewModel;
import com.lanlevio.cleaner.model.clean.TypedLabel;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailItemFragment;

import java.util.List;

public class CleanDetailPagerAdapter extends FragmentStateAdapter {

    private List<TypedLabel> items;
    private int type;
    private FileGroupViewModel viewModel;

    public CleanDetailPagerAdapter(@NonNull FragmentActivity fragmentActivity, int type, List<TypedLabel> items) {
        super(fragmentActivity);
        viewModel = ViewModelProviders.of(fragmentActivity).get(FileGroupViewModel.class);
        this.type = type;
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position indexes straight into items, so it has to lie in 0..items.size()-1, which
        // getItemCount bounds.
        int typeId = items.get(position).getType();
        return ChatCleanDetailItemFragment.newInstance(type, typeId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
