/*
 * Binds each PermissionResource to a settings row: an optional icon, a title, an optional subtitle
 * and a fixed trailing arrow.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.PermissionResource;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;

import java.util.List;

public class SettingAdapter extends BaseRecyclerAdapter<PermissionResource> {

    public SettingAdapter(Context context, List<PermissionResource> datas) {
        super(context, R.layout.item_settings2 , datas);
    }

    @Override
    public void convert(BaseViewHolder holder,PermissionResource item) {
        ImageView iv = (ImageView) holder.getView(R.id.iv_icon);
        // A negative icon resource hides the icon. Both branches set visibility because rows are
        // recycled.
        if (item.iconRes<0){
            iv.setVisibility(View.GONE);
        }else {
            iv.setImageResource(item.iconRes);
            iv.setVisibility(View.VISIBLE);
        }
        holder.setTextRes(R.id.tv_title,item.titleRes);
        TextView subtitle = (TextView) holder.getView(R.id.tv_subtitle);
        // A negative description resource hides the subtitle, and a non-negative one shows it.
        if (item.descRes <0){
            subtitle.setVisibility(View.GONE);
        }else {
            subtitle.setText(item.descRes);
            subtitle.setVisibility(View.VISIBLE);
        }
        // Every row gets the same trailing image, whatever the item.
        holder.setImageResource(R.id.iv_switch , R.drawable.ic_wechatclean_list_readmore);
    }
}
