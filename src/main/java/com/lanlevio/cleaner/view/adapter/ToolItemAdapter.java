/*
 * Binds each PermissionResource to a list row by showing its iconRes and titleRes, with the row
 * layout and the data list supplied by the caller through BaseRecyclerAdapter.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.PermissionResource;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;

import java.util.List;

public class ToolItemAdapter extends BaseRecyclerAdapter<PermissionResource> {
    public ToolItemAdapter(Context context, int itemLayoutId, List<PermissionResource> data) {
        super(context, itemLayoutId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, PermissionResource data) {
        // Only the icon and title are bound, so no other field of PermissionResource affects the
        // row.
        holder.setImageResource(R.id.iv_icon, data.iconRes);
        holder.setTextRes(R.id.tv_name, data.titleRes);
    }
}
