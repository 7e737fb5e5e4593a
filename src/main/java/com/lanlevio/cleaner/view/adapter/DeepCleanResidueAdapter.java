/*
 * Binds app cache groups to rows with name, icon, formatted total size and a check icon, and lets
 * a tap on a row toggle that group's checked state. The activity-scoped sort option view model
 * links it to other screens: a change in selection mode redraws all rows, and each toggle posts
 * the new state to options visibility.
 */
package com.lanlevio.cleaner.view.adapter;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.base.adapter.ItemSelectionListener;
import com.lib.common.utils.FileUtils;

import java.util.List;

public class DeepCleanResidueAdapter extends BaseRecyclerAdapter<AppCacheGroup> {

    private SortOptionViewModel viewModel;

    public DeepCleanResidueAdapter(FragmentActivity context, List<AppCacheGroup> list) {
        super(context, R.layout.item_deep_clean_residue, list);

        viewModel = new ViewModelProvider(context).get(SortOptionViewModel.class);

        // The emitted value is not read; any change redraws every visible row.
        viewModel.selectionMode.observe(context, (s) -> {
            notifyDataSetChanged();
        });

        setItemSelectionListener(new ItemSelectionListener<AppCacheGroup>() {
            @Override
            public void onItemSelected(int position, AppCacheGroup item) {
                // The state lives on the item itself, so it survives rebinding, and only the
                // tapped row is refreshed. The posted value is this item's new state, not whether
                // any item is still checked: unchecking one of two checked groups posts false.
                boolean checked = !item.isChecked();
                item.setChecked(checked);
                notifyItemChanged(position);
                viewModel.optionsVisible.postValue(checked);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, AppCacheGroup item) {
        holder.setText(R.id.tv_name, item.getLabel());
        holder.setImageDrawable(R.id.iv_icon, item.getIcon());
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getTotalSize()));
        ImageView ivCheckStatus = holder.getView(R.id.iv_check_status);
        // The icon is set on every bind so a recycled row never keeps the previous item's state.
        updateCheckIcon(ivCheckStatus, item.isChecked());
    }


    private void updateCheckIcon(ImageView view, boolean isSelected) {
        view.setImageResource(isSelected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }
}
