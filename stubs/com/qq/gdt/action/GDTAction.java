// Stand-in for the Tencent GDT user-action SDK: init and actions are logged instead of sent.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String userActionSetId, String secretKey, String channel) {
        Log.d("GDTAction", "init actionSet=" + userActionSetId + " channel=" + channel);
    }

    public static void logAction(String actionType, JSONObject params) {
        Log.d("GDTAction", actionType + " " + params);
    }
}
