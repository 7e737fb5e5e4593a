package com.lib.common.utils;

import android.widget.Toast;

import com.lib.common.base.BaseApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        TaskUtils.runOnMain(() -> Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void showToastRes(int resId) {
        showToast(BaseApplication.getInstance().getString(resId));
    }
}
