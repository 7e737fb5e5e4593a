/*
 * Specializes the clean-detail list adapter for file items by wiring it to two activity-scoped
 * view models. A selection-mode change redraws every row, a selected-size change drops selected
 * items, and the check-all toggle is forwarded as options visibility.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;

import java.util.List;

public class CheckableAdapter extends AbstractCleanDetailAdapter {

    private SortOptionViewModel viewModel;

    private MediaCleanViewModel eventViewModel;

    public CheckableAdapter(FragmentActivity context, List<FileItem> list) {
        super(context, list);
        viewModel = ViewModelProviders.of(context).get(SortOptionViewModel.class);
        eventViewModel = ViewModelProviders.of(context).get(MediaCleanViewModel.class);

        // The emitted value is not read; any change redraws every row.
        viewModel.selectionMode.observe(context, (s) -> {
            notifyDataSetChanged();
        });

        // The emitted size is ignored, so any new value, even one equal to the last, triggers
        // removal through the inherited removeSelectedItems.
        eventViewModel.selectedSize.observe(context, size -> {
            removeSelectedItems();
        });
    }

    @Override
    public void onCheckAllChanged(boolean selected) {
        viewModel.optionsVisible.postValue(selected);
    }
}
