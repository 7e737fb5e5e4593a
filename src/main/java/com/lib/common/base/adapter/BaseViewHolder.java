/*
 * Wraps an inflated row view and caches child-view lookups by id, so repeated binds of a recycled
 * row avoid searching the view tree again. The setters resolve their target through getView and
 * return the holder, which lets a convert call chain several updates.
 */
package com.lib.common.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：BaseViewHolder（RecyclerView.ViewHolder实现）
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private View rootView;

    private SparseArray<View> views;

    public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<>();
    }

    public static BaseViewHolder create(Context context, ViewGroup parent, int layout) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView does the actual attaching.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new BaseViewHolder(context, view, parent);
    }

    /**
     * 给TextView设置字符串资源
     *
     * @param id  文本控件的id
     * @param res 字符串资源id
     * @return BaseViewHolder
     */
    public BaseViewHolder setTextRes(int id, int res) {

        TextView textView = getView(id);
        textView.setText(res);
        return this;
    }

    /**
     * 通过id找到View（view缓存）
     */
    public <T extends View> T getView(int id) {
        // A miss calls findViewById and stores the result; if the id is absent, the stored null
        // counts as a miss again on the next call.
        View view = views.get(id);

        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }

        // Unchecked cast: a wrong target type surfaces as a ClassCastException where the caller
        // uses the result, for example setText on a view that is not a TextView.
        return (T) view;
    }

    /**
     * 给TextView设置string
     *
     * @param id   文本控件的id
     * @param text 文本内容
     * @return BaseViewHolder
     */
    public BaseViewHolder setText(int id, CharSequence text) {

        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }

    /**
     * 设置 imageView 图标
     */
    public BaseViewHolder setImageResource(int id, int res) {

        ImageView imageView = getView(id);
        imageView.setImageResource(res);

        return this;
    }

    /**
     * 设置 imageView 显示的drawable
     */
    public BaseViewHolder setImageDrawable(int id, Drawable drawable) {

        ImageView imageView = getView(id);
        imageView.setImageDrawable(drawable);
        return this;
    }
}
