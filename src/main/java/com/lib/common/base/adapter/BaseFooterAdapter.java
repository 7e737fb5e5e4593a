/*
 * Adds an optional trailing footer row to a single-layout list adapter. getItemCount reserves one
 * extra position only when a footer layout is set and the list has data, and getItemViewType maps
 * that last position to the footer type. onCreateViewHolder and onBindViewHolder then inflate and
 * bind items and the footer differently.
 */
package com.lib.common.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class BaseFooterAdapter<T> extends BaseRecyclerAdapter<T> {

    protected static final int TYPE_FOOTER = 1;
    protected static final int TYPE_ITEM = 2;

    //底部布局文件
    @LayoutRes
    private int footerLayoutId;

    public BaseFooterAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    @Override
    public int getItemCount() {

        // With three items and a footer layout the count is 4, and position 3 is the footer; with
        // no items nothing is shown, not even the footer.
        return data == null || data.size() == 0 ? 0 : footerLayoutId == 0 ? data.size() : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) || data.size() != position ? TYPE_ITEM : TYPE_FOOTER;
    }

    public void setFooterLayout(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
    }

    public void appendData(List<T> data) {
        this.data.addAll(data);

        notifyDataSetChanged();
    }

    public void prependData(List<T> data) {
        this.data.addAll(0, data);

        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                return BaseViewHolder.create(context, parent, footerLayoutId);
            case TYPE_ITEM:
                BaseViewHolder holder = BaseViewHolder.create(context, parent, layoutId);
                setItemListeners(holder);
                return holder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // 如果是最后一项，则不绑定
        if (getItemViewType(position) == TYPE_ITEM) {
            // Only item rows get the click handler, so the footer position never reaches onClick's
            // list lookup.
            holder.itemView.setOnClickListener(this);
            // 绑定
            convert(holder, data.get(position));
        }

    }
}
