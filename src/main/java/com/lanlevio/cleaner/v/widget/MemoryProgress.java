/*
 * Circular memory gauge drawn on the canvas: a full background ring, a progress arc that starts at
 * 12 o'clock and runs clockwise, and a white dot at the top of the ring. setProgress animates the
 * arc's sweep angle over 500 ms and redraws on each frame. Stroke width and dot radius come from
 * XML attributes, with defaults of 10 and 5 pixels.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

public class MemoryProgress extends View {

    private int backgroundColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.memory_progress_bg_color);
    private int progressColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.memory_progress_color);


    private int strokeWidth;
    private int dotRadius;

    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int progressAngle = 0;
    /**
     * -90 degrees points straight up, because drawArc measures angles clockwise from 3 o'clock.
     */
    private int startAngle = -90;

    public MemoryProgress(Context context) {
        this(context, null);
    }

    public MemoryProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MemoryProgress);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.MemoryProgress_strokeWidth, 10);
        dotRadius = ta.getDimensionPixelSize(R.styleable.MemoryProgress_dotRadius, 5);
        ta.recycle();

        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stroke is centered on the path, so insetting the bounds by half its width keeps it
        // inside the view. With a 10 px stroke on a 200 px view, the ring spans 5 to 195.
        int padding = strokeWidth / 2;
        progressPaint.setColor(backgroundColor);
        canvas.drawArc(padding, padding, getWidth() - padding, getHeight() - padding, 0, 360, false, progressPaint);

        progressPaint.setColor(progressColor);
        canvas.drawArc(padding, padding, getWidth() - padding, getHeight() - padding, startAngle, progressAngle, false, progressPaint);

        progressPaint.setColor(backgroundColor);
        // The dot sits at the horizontal center, half a stroke width from the top, which is the
        // middle of the ring's stroke where the arc begins.
        canvas.drawCircle(getWidth() / 2, strokeWidth / 2, dotRadius, dotPaint);
    }

    public void setProgress(@FloatRange(from = 0.0,to = 1.0) float progress) {
        // A fraction maps to a sweep in whole degrees: 0.75 gives 270 and 0.5 gives 180.
        ValueAnimator animator = ValueAnimator.ofInt((int) (progress * 360));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(500);
        animator.start();
    }

}
