/*
 * Inflates a download button layout into itself and runs two animations while the view is attached
 * to a window. On attach it starts a repeating pulse on the wave image and the frame animation on
 * the icon's background, and on detach it stops both.
 */
package com.to.adsdk.adwrap.nativead.render.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.to.tosdk.R;

public class DownloadAdBtnLay extends FrameLayout {

    private AnimationDrawable waveDrawable;
    private ScaleAnimation pulseAnimation;

    public DownloadAdBtnLay(Context context) {
        this(context, null);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors inflate the same layout with this view as the parent, so the child
     * views exist before any animation starts.
     */
    public DownloadAdBtnLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.to_view_download_ad_btn, this);
    }

    /**
     * The wave image scales from 1 to 1.66 about its centre every 1000 ms and restarts forever.
     * The icon's background must be an AnimationDrawable, or the cast throws.
     */
    private void startWaveAnimation() {
        ImageView download_wave_iv = findViewById(R.id.download_wave_iv);
        pulseAnimation = new ScaleAnimation(1, 1.66f, 1, 1.66f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.RESTART);
        pulseAnimation.setDuration(1000);
        download_wave_iv.startAnimation(pulseAnimation);
        ImageView download_ad_iv = findViewById(R.id.download_ad_iv);
        waveDrawable = (AnimationDrawable) download_ad_iv.getBackground();
        waveDrawable.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new ScaleAnimation is created on every attach, so a view that is detached and attached
        // again restarts both animations from scratch.
        startWaveAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (waveDrawable != null && waveDrawable.isRunning()) {
            waveDrawable.stop();
        }
        if (pulseAnimation != null) {
            pulseAnimation.cancel();
        }
    }
}
