/*
 * Connects SimilarPicCleActivity's annotated views and click handlers to its layout, in the
 * ButterKnife binding style. The constructor finds each required view by id, fills the activity's
 * fields, and attaches debounced listeners that route stop_btn to onClick and btn_deep_entry to
 * onDeepEntryClick. Neither clickable view has a field on the activity, so this binding keeps its
 * own references to both. unbind uses them to detach the listeners, and it may be called only
 * once.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class SimilarPicCleActivity_ViewBinding implements Unbinder {
    private SimilarPicCleActivity target;
    /**
     * These two views have no field on the activity and are held here only so unbind can clear
     * their listeners.
     */
    private View stopView;
    private View deepEntryView;

    @UiThread
    public SimilarPicCleActivity_ViewBinding(SimilarPicCleActivity activity) {
        // The activity form searches the whole window through its decor view, so every id below
        // must be somewhere in the activity's content.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SimilarPicCleActivity_ViewBinding(final SimilarPicCleActivity target, View source) {
        this.target = target;
        // Each lookup is required, so a layout missing any of these ids fails during binding
        // rather than later with a null field.
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", TextView.class);
        target.mFilePathTv = Utils.findRequiredViewAsType(source, R.id.file_path_tv, "field 'mFilePathTv'", TextView.class);
        target.mScanLay = Utils.findRequiredViewAsType(source, R.id.scan_lay, "field 'mScanLay'", ViewGroup.class);
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
        // Bound as a plain View with no cast, because the activity only toggles its visibility.
        target.mEmptyView = Utils.findRequiredView(source, R.id.lay_empty, "field 'mEmptyView'");
        // stop_btn is looked up only for its click handler. The view itself is passed to onClick
        // so the analytics tracking receives it.
        View mView = Utils.findRequiredView(source, R.id.stop_btn, "method 'onClick'");
        this.stopView = mView;
        mView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The same local variable is reused for the second clickable view. Its reference is saved
        // in deepEntryView before the listener is attached.
        mView = Utils.findRequiredView(source, R.id.btn_deep_entry, "method 'onDeepEntryClick'");
        this.deepEntryView = mView;
        mView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeepEntryClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SimilarPicCleActivity target = this.target;
        // A cleared target means unbind already ran, so a repeat call throws IllegalStateException
        // instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mCommonHeaderView = null;
            target.mProgressTv = null;
            target.mFilePathTv = null;
            target.mScanLay = null;
            target.mLottieAnimationView = null;
            target.mEmptyView = null;
            // Detaching the listeners ensures that clicks after unbinding never reach the
            // activity's handlers.
            this.stopView.setOnClickListener(null);
            this.stopView = null;
            this.deepEntryView.setOnClickListener(null);
            this.deepEntryView = null;
        }
    }
}
