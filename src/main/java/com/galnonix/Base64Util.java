package com.galnonix;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Util {
    public static byte[] decode(String s) {
        if (TextUtils.isEmpty(s)) {
            return new byte[0];
        }
        return Base64.decode(s, Base64.DEFAULT);
    }
}
