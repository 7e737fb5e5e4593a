/*
 * Binds FGA's three views by id and wires a click on the root view to onPageClick, undoing both on
 * unbind.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FGA_ViewBinding implements Unbinder {
    private FGA target;

    private View target_onClick;

    @UiThread
    public FGA_ViewBinding(FGA source) {
        // Uses the window's decor view as root, so the activity's content view must already be
        // set.
        this(source, source.getWindow().getDecorView());
    }

    @UiThread
    public FGA_ViewBinding(final FGA target, View source) {
        this.target = target;

        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mIvFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'mIvFinger'", ImageView.class);
        target.mIvBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'mIvBtn'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.root, "method 'onPageClick'");
        target_onClick = view;
        // The debouncing listener filters clicks arriving in quick succession, so a fast double
        // tap calls onPageClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FGA target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDesc = null;
        target.mIvFinger = null;
        target.mIvBtn = null;

        // Detaching the listener drops its reference to the activity held through target.
        target_onClick.setOnClickListener(null);
        target_onClick = null;

    }
}
