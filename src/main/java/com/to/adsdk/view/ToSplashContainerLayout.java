/*
 * A FrameLayout for splash content that cannot be hidden: setVisibility drops GONE and INVISIBLE
 * requests and passes any other value, such as VISIBLE, on to the parent class.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ToSplashContainerLayout extends FrameLayout {
    private static final String TAG = "ToSplashContainerLayout";

    public ToSplashContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public void setVisibility(int visibility) {
        // Both hiding values are dropped with no error or callback, so a caller cannot tell that
        // its request was ignored.
        if (View.GONE == visibility || View.INVISIBLE == visibility) {
            //不允许隐藏容器
        } else {
            super.setVisibility(visibility);
        }
    }

}
