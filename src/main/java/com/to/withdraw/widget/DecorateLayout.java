/*
 * A FrameLayout that, on request, fills itself with a single colored square rotating endlessly
 * around the layout's center. startSpinner posts the build so the layout's size is known;
 * buildSpinner replaces every child with the square and starts a 1.5 s linear rotation, and
 * detaching from the window stops it.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

/**
 * 对外提供 startSpinner 方法
 */
public class DecorateLayout extends FrameLayout {

    private int color;
    private View rotatingView;

    public DecorateLayout(@NonNull Context context) {
        this(context, null);
    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DecorateLayout);
        color = a.getColor(R.styleable.DecorateLayout_dl_color, 0xffffc341);
        a.recycle();
    }

    public void startSpinner() {
        post(new Runnable() {
            @Override
            public void run() {
                buildSpinner();
            }
        });
    }

    private void buildSpinner() {
        removeAllViews();
        int width = getWidth(), height = getHeight();
        int halfWidth = width / 2, halfHeight = height / 2;
        // The side equals half the layout's diagonal, the distance from the center to each corner,
        // so the turning square sweeps the whole layout. Example: 200×100 gives halves 100 and 50,
        // and sqrt(12500) truncates to 111.
        int radius = (int) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        rotatingView = new View(getContext());
        rotatingView.setBackgroundColor(color);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(radius, radius);
        layoutParams.width = radius;
        layoutParams.height = radius;
        // These margins put the square's bottom-left corner on the layout center; with 200×100 the
        // top margin is 50 − 111 = −61.
        layoutParams.leftMargin = halfWidth;
        layoutParams.topMargin = halfHeight - radius;
        addView(rotatingView, layoutParams);
        // The pivot at 0% across and 100% down the square is its bottom-left corner, which sits on
        // the layout center.
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0, RotateAnimation.RELATIVE_TO_SELF, 1);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);
        rotatingView.startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotatingView != null) {
            rotatingView.clearAnimation();
        }
    }
}
