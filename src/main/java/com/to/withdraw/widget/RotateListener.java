/*
 * Receives a wheel spin's start, per-frame animator updates, and final index with tip.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;

public interface RotateListener {
    void onRotateEnd(int index, String failTip);
    void onRotateUpdate(ValueAnimator animator);
    void onRotateStart();
}
