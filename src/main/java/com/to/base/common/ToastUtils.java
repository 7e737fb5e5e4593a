package com.to.base.common;

public class ToastUtils {

    public static void showToast(String msg) {
        com.lib.common.utils.ToastUtils.showToast(msg);
    }

    public static void showToast(int resId) {
        com.lib.common.utils.ToastUtils.showToastRes(resId);
    }
}
