package com.to.base.common;

import android.app.Activity;
import android.view.View;

import com.jaeger.library.StatusBarUtil;

/** Status-bar styling for the to.base screens: a see-through bar with the title moved below it. */
public class TitleBarHelper {

    public static void setupTitleBar(Activity activity, int alpha, View titleView) {
        StatusBarUtil.strictfp__8(activity, alpha, titleView);
    }

    public static void setupBars(Activity activity, int color, int alpha) {
        StatusBarUtil.strictfp__4(activity, color, alpha);
    }

    public static void setupWindow(Activity activity) {
        StatusBarUtil.for__7(activity);
    }
}
