// Stand-in for GroupedRecyclerViewAdapter's holder (com.donkingliang.groupedadapter), not served.
package com.donkingliang.groupedadapter.holder;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView view = get(id);
        view.setText(text);
        return this;
    }

    /** get(id). */
    public <T extends View> T static__6(int id) {
        return get(id);
    }

    /** setText(id, text). */
    public BaseViewHolder static__7(int id, CharSequence text) {
        return setText(id, text);
    }

    public BaseViewHolder setImageResource(int id, int res) {
        ImageView view = get(id);
        view.setImageResource(res);
        return this;
    }

    public BaseViewHolder setImageDrawable(int id, Drawable drawable) {
        ImageView view = get(id);
        view.setImageDrawable(drawable);
        return this;
    }
}
