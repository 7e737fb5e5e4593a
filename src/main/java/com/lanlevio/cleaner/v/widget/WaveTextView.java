/*
 * Text view with a ripple behind its text: a filled circle grows from the center to half the
 * view's larger side while fading out, and this repeats every 750 ms. The first posted startWave
 * after construction or attachment creates the animator. Detachment cancels and drops it, and the
 * next attachment creates a new one. Each frame stores the radius and alpha, and onDraw paints the
 * circle before the text.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanlevio.cleaner.R;

public class WaveTextView extends AppCompatTextView {

    /**
     * 单次动画的时间
     */
    private static final int ANIMATION_DURATION = 750;

    private Paint wavePaint;
    private ValueAnimator animator;
    private float currentRadius;

    /**
     * 波纹的最大半径
     */
    private float maxRadius;

    public WaveTextView(Context context) {
        this(context, null);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveTextView);
        int waveColor = ta.getColor(R.styleable.WaveTextView_waveColor, 0x4CFFFFFF);
        ta.recycle();

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);

        startWave();
    }

    private void startAnimator() {
        // Construction and attachment both ask for a start, so this check keeps a single animator
        // running.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Radius grows and alpha falls linearly: at value 0.5 with maxRadius 100, the radius
            // is 50 and the alpha is (int) 127.5 = 127.
            currentRadius = maxRadius * value;
            wavePaint.setAlpha((int) (255 - value * 255));
            invalidate();
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text stays on top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, currentRadius, wavePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 200 × 80 view, maxRadius is 100, so at full size the circle reaches past the top
        // and bottom edges.
        maxRadius = Math.max(w, h) / 2f;
    }

    public void startWave() {
        // Posting moves the start to the view's message queue instead of running it inside the
        // constructor.
        post(this::startAnimator);
    }
}
