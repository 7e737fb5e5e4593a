/*
 * Binds one item layout per entry of a typed list and reports taps through two optional listeners.
 * onBindViewHolder stores each row's position as the item view's tag and makes the adapter its
 * click handler, and onClick reads that tag back to look up the entry. Subclasses supply convert
 * to fill a row and may override setItemListeners.
 */
package com.lib.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 描述：BaseRecyclerAdapter(RecyclerView.Adapter实现)
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {

    protected Context context;
    protected List<T> data;
    protected LayoutInflater inflater;

    //item布局文件
    protected int layoutId;

    //item 选中事件
    protected ItemSelectionListener<T> itemSelectionListener;
    //item 点击事件
    protected OnItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so it must be set before the RecyclerView asks
        // for a count.
        return data.size();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The selection listener is called before the click listener, and the analytics SDK
        // records the click after both.
        if (itemSelectionListener != null) {
            itemSelectionListener.onItemSelected((Integer) v.getTag(), data.get((Integer) v.getTag()));
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag(), data.get((Integer) v.getTag()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        convert(holder, data.get(position));
    }

    /**
     * 绑定item
     *
     * @param holder BaseViewHolder
     * @param data   item 数据
     */
    public abstract void convert(BaseViewHolder holder, T data);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = BaseViewHolder.create(context, parent, layoutId);
        setItemListeners(holder);
        return holder;
    }

    /**
     * Empty hook called once for each new holder in onCreateViewHolder, for listeners that need
     * not be reset on every bind.
     */
    public void setItemListeners(BaseViewHolder holder) {

    }

    /**
     * 设置 item 选中监听
     */
    public void setItemSelectionListener(ItemSelectionListener<T> itemSelectionListener) {
        this.itemSelectionListener = itemSelectionListener;
    }

    /**
     * 设置 item 点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 更新数据
     */
    public void setData(List<T> data) {
        // Replaces the list reference rather than copying into it, then redraws every row.
        this.data = data;
        notifyDataSetChanged();
    }
}
