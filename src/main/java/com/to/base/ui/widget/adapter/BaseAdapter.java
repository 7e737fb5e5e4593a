/*
 * Binds a list of items, all with one layout, into a RecyclerView and sends row taps to optional
 * listeners. onCreateViewHolder inflates layoutId for every row and then calls the
 * onViewHolderCreated hook. onBindViewHolder stores the row position in the row view's tag and
 * hands the item to the subclass's bindItem. This one adapter is the click listener for every row,
 * so onClick reads the position back from the tag to find the item.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> implements View.OnClickListener {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected int layoutId;
    protected ItemClickListener<T> itemClickListener;
    protected ItemChildClickListener<T> itemChildClickListener;

    /**
     * Keeps the caller's list reference as given; items must be non-null before the first
     * getItemCount.
     */
    public BaseAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // The tag is the only link from a clicked view back to its position, because every row
        // shares this adapter as its listener.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        bindItem(holder, items.get(position), position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder = CommonViewHolder.inflate2(context, parent, layoutId);
        onViewHolderCreated(viewHolder);
        return viewHolder;
    }

    public abstract void bindItem(CommonViewHolder holder, T dataItem, int position);

    /**
     * Runs once per new holder, before any bind, so setup placed here is not repeated on every
     * rebind.
     */
    public void onViewHolderCreated(CommonViewHolder viewHolder) {

    }

    public void setOnItemClickListener(ItemClickListener<T> componentClickListener) {
        this.itemClickListener = componentClickListener;
    }

    public void setOnItemChildClickListener(ItemChildClickListener<T> itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) v.getTag(), items.get((Integer) v.getTag()));
        }
        if (itemChildClickListener != null) {
            itemChildClickListener.onItemChildClick(v, (Integer) v.getTag(), items.get((Integer) v.getTag()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setItems(List<T> items) {
        // Replaces the list and redraws every row, so a new list of a different size is reflected
        // at once.
        this.items = items;
        notifyDataSetChanged();
    }
}
