/*
 * Holds one inflated row and caches its child views by id, with chainable setters that fill text
 * or image views found through that cache.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View rootView;
    /**
     * Child views keyed by id and filled lazily by findView, so an id is searched in the view tree
     * only until it has been found once.
     */
    private SparseArray<View> views;

    public CommonViewHolder(Context context, View rootView, ViewGroup comeParent) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        views = new SparseArray<>();
    }

    public static CommonViewHolder inflate2(Context context, ViewGroup parent, int layoutID) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the root's layout params resolve.
        View rootView = LayoutInflater.from(context).inflate(layoutID, parent, false);
        return new CommonViewHolder(context, rootView, parent);
    }

    public CommonViewHolder setTextRes(int id, int resID) {
        ((TextView) findView(id)).setText(resID);
        return this;
    }

    /**
     * The cast is unchecked: T comes from the caller, so asking for a type the view is not fails
     * with a ClassCastException where the result is used.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText2(int id, CharSequence txt) {
        ((TextView) findView(id)).setText(txt);
        return this;
    }

    public CommonViewHolder setImageRes(int id, int resID) {
        ((ImageView) findView(id)).setImageResource(resID);
        return this;
    }
}
