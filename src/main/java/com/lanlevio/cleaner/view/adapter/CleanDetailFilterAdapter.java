/*
 * Specialises the abstract detail adapter for one fileType, so that several instances in the same
 * activity each react only to events tagged with their own type. A matching
 * FileGroupViewModel.result event redraws the rows, a matching ChatCleanViewModel.cleanResult
 * event removes selected rows, and each check-icon tap posts the new state to
 * FileGroupViewModel.loading.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.FileGroupViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;

import java.util.List;

public class CleanDetailFilterAdapter extends AbstractCleanDetailAdapter {
    private ChatCleanViewModel refreshViewModel;
    private FileGroupViewModel selectViewModel;
    /**
     * Compared with each event's getTag(); an adapter built with one fileType ignores every event
     * whose tag is different.
     */
    private int fileType;

    public CleanDetailFilterAdapter(FragmentActivity activity, int fileType, List<FileItem> items) {
        super(activity, items);
        this.fileType = fileType;
        // Both view models are scoped to the activity, so they are the same instances that other
        // code in that activity posts to.
        refreshViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        selectViewModel = ViewModelProviders.of(activity).get(FileGroupViewModel.class);
        selectViewModel.result.observe(activity, value -> {
            if (fileType == value.getTag()) {
                notifyDataSetChanged();
            }
        });
        refreshViewModel.cleanResult.observe(activity, value -> {
            if (fileType == value.getTag()) {
                removeSelectedItems();
            }
        });
    }

    @Override
    public void onCheckAllChanged(boolean all) {
        // The value is the tapped item's new deleted flag, passed straight on.
        selectViewModel.loading.postValue(all);
    }
}
