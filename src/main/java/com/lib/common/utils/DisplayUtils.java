package com.lib.common.utils;

import android.content.Context;
import android.view.View;

/** Every method adds the status-bar height to the header view's top padding. */
public class DisplayUtils {

    public static void setStatusBarPadding(Context context, View view) {
        if (view == null || context == null) {
            return;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setupHeaderView(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void adjustForStatusBar(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void adjustHeaderPadding(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void fitStatusBar(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void applyStatusBarPadding(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void adjustStatusBar(Context context, View view) {
        setStatusBarPadding(context, view);
    }

    public static void adjustTopPadding(Context context, View view) {
        setStatusBarPadding(context, view);
    }
}
