// Stand-in for the Pinduoduo attribution SDK (PAP action): events are logged instead of sent.
package com.xunmeng.pap.action;

import android.util.Log;

public class PAPActionHelper {

    public static void onEventOrderWay(int way, long amount, boolean success) {
        Log.d("PAPAction", "order way=" + way + " amount=" + amount + " success=" + success);
    }

    public static void onEventRegister(int way, boolean success) {
        Log.d("PAPAction", "register way=" + way + " success=" + success);
    }
}
