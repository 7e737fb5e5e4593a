package com.to.base.common;

import android.os.Build;

/** ROM checks by maker. */
public class DeviceCheck {

    private static boolean makerIs(String... names) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : names) {
            if (maker.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** ROMs that ask each runtime permission in its own dialog. */
    public static boolean isRestricted() {
        return makerIs("vivo");
    }

    public static boolean isLimited() {
        return makerIs("oppo", "realme", "oneplus");
    }

    /** ROMs whose launcher refuses widget pin requests. */
    public static boolean isPinBlocked() {
        return makerIs("vivo");
    }

    /** ROMs whose launcher accepts widget pin requests whatever the API says. */
    public static boolean isSpecialRom() {
        return makerIs("xiaomi", "redmi", "huawei", "honor");
    }

    public static boolean isAndroid10Rom() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }
}
