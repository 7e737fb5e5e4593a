package com.to.base.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.utils.DisplayUtils;

/** Status-bar styling for the to.base screens: a see-through bar with the title moved below it. */
public class TitleBarHelper {

    public static void setupTitleBar(Activity activity, int alpha, View titleView) {
        StatusBarUtil.strictfp__8(activity, alpha, titleView);
    }

    public static void setup(Activity activity, int alpha, View titleView) {
        setupTitleBar(activity, alpha, titleView);
    }

    public static void setBackButton(Activity activity, int alpha, View backView) {
        setupTitleBar(activity, alpha, backView);
    }

    public static void setHeadView(Activity activity, View headView) {
        setupTitleBar(activity, 0, headView);
    }

    public static void applyStatusBarColor(Activity activity, int alpha, View titleView) {
        setupTitleBar(activity, alpha, titleView);
    }

    public static void applyStatusBarPadding(Context context, View view) {
        DisplayUtils.setStatusBarPadding(context, view);
    }

    public static void setupBars(Activity activity, int color, int alpha) {
        StatusBarUtil.strictfp__4(activity, color, alpha);
    }

    public static void setupWindow(Activity activity) {
        StatusBarUtil.for__7(activity);
    }
}
