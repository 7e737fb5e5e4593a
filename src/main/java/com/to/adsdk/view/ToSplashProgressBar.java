/*
 * Shows a splash countdown as a progress bar. startCountdown runs a CountDownTimer that fills the
 * bar in proportion to the elapsed time. setFinished jumps the bar to full, then hides it and
 * notifies a listener after a short delay. reset empties and hides the bar. The timer field is
 * shared state that setFinished, reset and detaching from the window all cancel.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class ToSplashProgressBar extends ProgressBar {
    private static final String TAG = "ToSplashProgressBar";
    /**
     * Read once from getMax() in the constructor, so a later setMax does not change the scale used
     * by the tick and finish code.
     */
    private int maxProgress;
    private int duration;
    private CountDownTimer timer;

    public ToSplashProgressBar(Context context) {
        this(context, null);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cacheMaxProgress();
    }

    private void cacheMaxProgress() {
        maxProgress = getMax();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    private void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * 启动倒计时进度
     * @param newDuration
     */
    public void startCountdown(int newDuration) {
        // A zero duration is rejected because the tick formula divides by it.
        if (newDuration == 0) return;
        this.duration = newDuration;
        setVisibility(View.VISIBLE);
        timer = new CountDownTimer(duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The float cast avoids integer division, e.g. duration 3000, 1500 ms left, max
                // 100: 1500 / 3000 * 100 = 50.
                int currentProgress = (int) ((float) (duration - millisUntilFinished) / duration * maxProgress);
                setProgress(currentProgress);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * 完成进度
     * @param listener
     */
    public void setFinished(ProgressFinishListener listener) {
        cancelTimer();
        setProgress(maxProgress);
        // The full bar stays on screen for 100 ms before it is hidden, and the listener runs only
        // after the hide.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                if (listener != null)
                    listener.onFinished();
            }
        }, 100);
    }

    /**
     * 重置
     */
    public void reset() {
        duration = 0;
        cancelTimer();
        setProgress(0);
        setVisibility(View.GONE);
    }

    public interface ProgressFinishListener {
        void onFinished();
    }

}
