/*
 * Binds CctvDetectActivity's header and two frame fields, and its deep entry button's click
 * handler, to views found under a source view, and releases them in unbind. The one-argument
 * constructor uses the window's decor view as the source. Clicks go through a
 * DebouncingOnClickListener that calls onDeepEntryClick. After the first unbind, target is null
 * and any further call throws IllegalStateException.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class CctvDetectActivity_ViewBinding implements Unbinder {
    private CctvDetectActivity target;

    /**
     * The button view is kept so that unbind can remove its listener.
     */
    private View deepEntryView;

    @UiThread
    public CctvDetectActivity_ViewBinding(CctvDetectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CctvDetectActivity_ViewBinding(final CctvDetectActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // the wrong type.
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mFlDetect = Utils.findRequiredViewAsType(source, R.id.fragment_detect, "field 'mFlDetect'", FrameLayout.class);
        target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fragment_result, "field 'mFlResult'", FrameLayout.class);

        View view;
        // Here the error text names the handler method instead of a field.
        view = Utils.findRequiredView(source, R.id.btn_deep_entry, "method 'onDeepEntryClick'");
        deepEntryView = view;
        // The debouncing listener drops a second click that arrives too quickly, so a fast double
        // tap does not call onDeepEntryClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeepEntryClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CctvDetectActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCommonHeaderView = null;
        target.mFlDetect = null;
        target.mFlResult = null;

        // Removing the listener releases the anonymous listener's captured reference to the
        // activity.
        deepEntryView.setOnClickListener(null);
        deepEntryView = null;
    }
}
