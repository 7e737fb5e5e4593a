/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-width background track and a
 * foreground bar whose width is a fraction of the inner width. Sizes, colors and corner radii come
 * from XML attributes. onMeasure makes the view at least as tall as the track, onSizeChanged lays
 * out both rectangles, and setPercent moves the bar either at once or by animating up from zero.
 * Without a size yet the update is posted, and onSizeChanged reapplies the stored percent once a
 * size arrives.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.to.tosdk.R;

public class ProgressView extends View {

    private Paint bgPaint = new Paint();
    private Paint progressPaint = new Paint();

    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();

    /**
     * Fraction of the bar to fill, where 1 spans from barMargin to width − barMargin; it holds the
     * target value, set before any animation runs.
     */
    private float currentPercent;

    private int bgHeight;
    private int bgColor;
    private int bgRoundCorner;
    private int progressHeight;
    private int progressColor;
    private int progressRoundCorner;
    private int barMargin;


    public ProgressView(Context context) {
        this(context, null);
    }

    public void setCurrentPercent(float currentPercent) {
        setPercent(currentPercent, false);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        setupPaint(bgPaint, bgColor);
        setupPaint(progressPaint, progressColor);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        // Fallback dimensions are raw pixel counts, not dp, because getDimensionPixelSize returns
        // the default unchanged.
        bgHeight = a.getDimensionPixelSize(R.styleable.ProgressView_bg_height, 36);
        bgColor = a.getColor(R.styleable.ProgressView_bg_color, 0xFFF6F6F6);
        bgRoundCorner = a.getDimensionPixelSize(R.styleable.ProgressView_bg_round_conner, 18);

        progressHeight = a.getDimensionPixelSize(R.styleable.ProgressView_progress_height, 36);
        progressColor = a.getColor(R.styleable.ProgressView_progress_color, 0xFFFF630E);
        progressRoundCorner = a.getDimensionPixelSize(R.styleable.ProgressView_progress_round_conner, 18);

        barMargin = a.getDimensionPixelSize(R.styleable.ProgressView_bp_margin, 0);

        a.recycle();
    }

    private void setupPaint(Paint paint, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setPercent(final float percent, final boolean animate) {
        // A repeated percent is ignored, so the same value neither redraws nor restarts an
        // animation.
        if (this.currentPercent == percent) {
            return;
        }

        this.currentPercent = percent;

        if (getWidth() <= 0 || getHeight() <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    animateProgress(animate);
                }
            });
        } else {
            animateProgress(animate);
        }
    }

    private void animateProgress(boolean animate) {
        if (animate) {
            // The animated path starts from zero rather than from the previously drawn fraction,
            // and lasts one second.
            ValueAnimator animator = ValueAnimator.ofFloat(0, currentPercent).setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (float) animation.getAnimatedValue();
                    updateProgressBar(percent);
                }
            });
            animator.start();
        } else {
            updateProgressBar(currentPercent);
        }
    }

    private void updateProgressBar(float percent) {
        // The right edge is barMargin plus that share of the inner width: width 300, margin 10 and
        // percent 0.5 give 10 + 280 × 0.5 = 150. The bar is centered vertically with height
        // progressHeight.
        progressRect.set(barMargin, (getHeight() - progressHeight) / 2, barMargin + (getWidth() - 2 * barMargin) * percent, (getHeight() - progressHeight) / 2 + progressHeight);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        setMeasuredDimension(width, Math.max(height, bgHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w;
        int height = h;
        bgRect.set(0, (height - bgHeight) / 2f, width, (height - bgHeight) / 2f + bgHeight);
        // Starts the bar with zero width at the left margin before updateProgressBar applies the
        // current percent.
        progressRect.set(barMargin, (height - progressHeight) / 2f, barMargin, (height - progressHeight) / 2f + progressHeight);
        updateProgressBar(currentPercent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bgRect, bgRoundCorner, bgRoundCorner, bgPaint);
        canvas.drawRoundRect(progressRect, progressRoundCorner, progressRoundCorner, progressPaint);
    }

}
