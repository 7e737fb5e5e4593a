/*
 * Binds SimilarPicDetailFragment's views in the ButterKnife manner. The constructor looks up each
 * view by ID in source and stores it on the fragment's fields. It also routes clicks on the
 * check-all layout and the delete text to the fragment's onClick through a debouncing listener.
 * unbind must run once when the views are done with: it nulls every field and detaches both
 * listeners, and a second call throws.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class SimilarPicDetailFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; that null is how a repeated unbind is detected.
     */
    private SimilarPicDetailFragment target;

    /**
     * The two clickable views are kept here only so unbind can remove their listeners after the
     * fragment's fields are cleared.
     */
    private View checkAllLayView;
    private View deleteTvView;

    @UiThread
    public SimilarPicDetailFragment_ViewBinding(final SimilarPicDetailFragment target, View source) {
        this.target = target;

        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
        View view;
        // The description string is what goes into the error when the ID is absent from source or
        // the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.lay_check_all, "field 'mCheckAllLay' and method 'onClick'");
        target.mCheckAllLay = Utils.castView(view, R.id.lay_check_all, "field 'mCheckAllLay'", ViewGroup.class);
        checkAllLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        deleteTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SimilarPicDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding already counts as unbound if anything below
        // throws.
        this.target = null;

        target.mCommonHeaderView = null;
        target.mCheckAllLay = null;
        target.mContentLay = null;
        target.mEmptyLay = null;
        target.mSelectedCountTv = null;
        target.mDeleteTv = null;
        target.mCheckIv = null;
        target.mRecyclerView = null;

        checkAllLayView.setOnClickListener(null);
        checkAllLayView = null;
        deleteTvView.setOnClickListener(null);
        deleteTvView = null;

    }
}
