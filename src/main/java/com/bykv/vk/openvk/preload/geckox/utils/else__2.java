package com.bykv.vk.openvk.preload.geckox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class else__2 {
    /** Name of the active network type, or "none". */
    public static String static__5(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getTypeName().toLowerCase();
            }
        } catch (Throwable ignored) {
        }
        return "none";
    }
}
