// Stand-in for the Tencent GDT user-action SDK: the register action, logged.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        Log.d("GDTAction", "REGISTER method=" + method + " success=" + success);
    }
}
