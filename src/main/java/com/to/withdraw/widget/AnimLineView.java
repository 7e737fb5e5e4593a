/*
 * Draws a vertical bar down the middle of the view whose length grows from the top edge as a
 * fraction of the view's height. animateTo and animateRange post the request so it runs after
 * layout, when onSizeChanged has stored the size that both the length and the stroke width depend
 * on. Each animator frame sets lineLength and invalidates, and onDraw paints from the top edge to
 * that length.
 */
package com.to.withdraw.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

public class AnimLineView extends View {

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Time in milliseconds for a full 0-to-1 sweep; shorter ranges get a proportional share, e.g.
     * 0.2 to 0.6 gives 0.4 × 750 = 300 ms.
     */
    private static final int animDuration = 3 * 250;

    private int width, height;

    private float lineLength;

    public AnimLineView(Context context) {
        this(context, null);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(0xff4a9eff);
    }

    public void animateTo(float to, AnimatorListenerAdapter listener) {
        animateRange(0, to, listener);
    }

    /**
     * Both bounds are fractions of the view height; when from is not below to, nothing is drawn
     * and the listener is never attached or called.
     */
    public void animateRange(@FloatRange(from = 0, to = 1) final float from, @FloatRange(from = 0, to = 1) final float to, final AnimatorListenerAdapter listener) {
        post(new Runnable() {
            @Override
            public void run() {
                animateLength(from, to, listener);
            }
        });
    }

    private void animateLength(final float from, final float to, final AnimatorListenerAdapter listener) {
        if (from >= to) {
            return;
        }
        long duration = (long) ((to - from) / 1 * animDuration);
        ValueAnimator lengthAnimator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        lengthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lineLength = height * value;
                invalidate();
            }
        });
        lengthAnimator.addListener(listener);
        lengthAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(width / 2f, 0, width / 2f, lineLength, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The stroke is as wide as the view, so the line fills the full width.
        linePaint.setStrokeWidth(w);
    }
}
