package com.to.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.to.base.common.Logger;

public class SafeLottieAnimationView extends LottieAnimationView {

    private static final String TAG = "SafeLottie";

    public SafeLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFailureListener(e -> Logger.w(TAG, "composition failed", e));
    }

    public void playAnimationSafely() {
        try {
            playAnimation();
        } catch (Exception e) {
            Logger.w(TAG, "playAnimation failed", e);
        }
    }
}
