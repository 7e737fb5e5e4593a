package com.galnonix.network.tt;

import android.content.Context;

public class TTUtil {
    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
