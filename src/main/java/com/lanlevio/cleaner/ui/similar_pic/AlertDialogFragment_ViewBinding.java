/*
 * Connects AlertDialogFragment's annotated fields and click handlers to the views of an inflated
 * dialog layout, in the ButterKnife binding style. The constructor looks up each required view by
 * id and casts it into the target's fields. It also attaches debounced listeners that forward
 * clicks on tv_no and tv_yes to onNegativeClick and onPositiveClick. unbind reverses all of this
 * and may run only once.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {
    private AlertDialogFragment target;
    /**
     * Kept only so unbind can detach the click listener from the same view.
     */
    private View positiveView;
    private View negativeView;

    @UiThread
    public AlertDialogFragment_ViewBinding(final AlertDialogFragment target, View source) {
        this.target = target;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", TextView.class);
        // The "no" view is looked up once and used for both the field and the click listener, so
        // the field and the handler always refer to the same widget.
        View view = Utils.findRequiredView(source, R.id.tv_no, "field 'mNegativeTv' and method 'onNegativeClick'");
        target.mNegativeTv = Utils.castView(view, R.id.tv_no, "field 'mNegativeTv'", TextView.class);
        this.negativeView = view;
        // Clicks go through ButterKnife's debouncing listener, which filters out rapid repeat taps
        // before onNegativeClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yes, "field 'mPositiveTv' and method 'onPositiveClick'");
        target.mPositiveTv = Utils.castView(view, R.id.tv_yes, "field 'mPositiveTv'", TextView.class);
        this.positiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlertDialogFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing anything twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleTv = null;
            target.mTipsTv = null;
            target.mNegativeTv = null;
            target.mPositiveTv = null;
            // Listeners are removed before the view references are dropped, so that the detached
            // views no longer call back into the fragment.
            this.negativeView.setOnClickListener(null);
            this.negativeView = null;
            this.positiveView.setOnClickListener(null);
            this.positiveView = null;
        }
    }
}
