/*
 * Overlay with three states: loading (a Lottie animation), empty (icon and text) and hidden.
 * showLoading, showEmpty and hide each set this view's visibility and those of its three children
 * together. Tapping the empty icon or text retries: when a reload listener is registered, the view
 * first switches to loading and then calls the listener.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.ui.widget.SafeLottieAnimationView;

public class LoadingView extends FrameLayout implements View.OnClickListener {

    private ImageView emptyIcon;
    private SafeLottieAnimationView lottieView;
    private TextView emptyText;

    private OnReloadListener reloadListener;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, and the children are looked up right after the empty-state
        // layout is inflated into this frame.
        initViews();
    }

    private void initViews() {
        FrameLayout.inflate(getContext(), R.layout.view_empty, this);

        emptyIcon = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        lottieView = findViewById(R.id.lottie_animation);

        emptyIcon.setOnClickListener(this);
        emptyText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a listener, a tap leaves the empty state in place and is only reported to
        // analytics. Because loading is shown before onReload, a listener that finishes
        // synchronously and calls showEmpty or hide leaves its own state on screen.
        if (reloadListener != null) {
            showLoading();
            reloadListener.onReload();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void showEmpty() {
        setVisibility(VISIBLE);

        lottieView.setVisibility(GONE);
        emptyIcon.setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);

        lottieView.setVisibility(GONE);
        emptyIcon.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);

        lottieView.setVisibility(VISIBLE);
        emptyIcon.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    public interface OnReloadListener {
        void onReload();
    }

}
