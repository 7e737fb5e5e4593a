package com.lib.common.utils;

import android.content.Context;
import android.view.View;

/** Adds the status-bar height to the header view's top padding. */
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
}
