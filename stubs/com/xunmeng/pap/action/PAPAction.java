// Stand-in for the Pinduoduo attribution SDK (PAP action): init, logged.
package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

public class PAPAction {
    public static void init(Context context, String appId, String secret, boolean debugMode) {
        Log.d("PAPAction", "init appId=" + appId);
    }
}
