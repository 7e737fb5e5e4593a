/*
 * Connects ShortVideoCleanActivity's header, animation and empty-view fields, and routes clicks on
 * btn_deep_entry to onDeepEntryClick. The one-argument constructor searches the window's decor
 * view. The button view is kept so unbind can take its listener off along with clearing the
 * fields, and a second unbind throws.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ShortVideoCleanActivity_ViewBinding implements Unbinder {
    private ShortVideoCleanActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View deepEntryView;

    @UiThread
    public ShortVideoCleanActivity_ViewBinding(ShortVideoCleanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShortVideoCleanActivity_ViewBinding(ShortVideoCleanActivity target, View source) {
        this.target = target;

        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
        // A plain View lookup, since only visibility is changed on this view.
        target.mEmptyView = Utils.findRequiredView(source, R.id.lay_empty, "field 'mEmptyView'");
        View view;
        view = Utils.findRequiredView(source, R.id.btn_deep_entry, "method 'onDeepEntryClick'");
        deepEntryView = view;
        // Butterknife's DebouncingOnClickListener ignores clicks that follow too closely after one
        // it has handled, so rapid taps do not call onDeepEntryClick twice.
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
        ShortVideoCleanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonHeaderView = null;
        target.mLottieAnimationView = null;
        target.mEmptyView = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        deepEntryView.setOnClickListener(null);
        deepEntryView = null;
    }
}
