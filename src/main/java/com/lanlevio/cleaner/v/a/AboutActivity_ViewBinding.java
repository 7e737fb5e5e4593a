/*
 * Binds AboutActivity's three view fields and its icon click handler to views found under a source
 * view, and releases them again in unbind. The one-argument constructor uses the activity window's
 * decor view as the source. A tap on the icon goes through a DebouncingOnClickListener that calls
 * onIconClick. unbind works only once; a second call throws IllegalStateException.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * The icon view is kept so that unbind can detach its click listener.
     */
    private View iconView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error if the id is missing or the view has the wrong type. The
        // quoted text names the field in that error.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_app_icon, "method 'onIconClick'");
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHeaderView = null;
        target.mTvVersionName = null;
        target.mRecyclerView = null;

        // Removing the listener drops the anonymous listener's captured reference to the activity.
        iconView.setOnClickListener(null);
        iconView = null;
    }
}
