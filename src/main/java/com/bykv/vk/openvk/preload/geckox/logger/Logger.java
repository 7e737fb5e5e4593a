package com.bykv.vk.openvk.preload.geckox.logger;

import android.util.Log;

import java.util.Arrays;

public final class Logger {
    public static void d(String tag, Object... messages) {
        Log.d(tag, Arrays.deepToString(messages));
    }
}
