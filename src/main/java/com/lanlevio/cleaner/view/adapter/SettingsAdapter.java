/*
 * Binds settings entries to rows showing an icon, a title from a string resource and a switch
 * image that mirrors each entry's checked flag.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.CheckableResource;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;

import java.util.List;

public class SettingsAdapter extends BaseRecyclerAdapter<CheckableResource> {

    public SettingsAdapter(Context context, List<CheckableResource> list) {
        super(context, R.layout.item_settings2, list);
    }

    @Override
    public void convert(BaseViewHolder holder, CheckableResource item) {
        holder.setImageResource(R.id.iv_icon, item.iconRes);
        holder.setTextRes(R.id.tv_title, item.titleRes);
        // The switch is only an image; a changed checked flag appears once that row is rebound.
        holder.setImageResource(R.id.iv_switch, item.checked ?
                R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
    }
}
