// Stand-in for the Bytedance/Ocean Engine attribution SDK (RangersAppLog): event reports, logged.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        AppLog.log("login method=" + method + " success=" + success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.log("register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.log("purchase " + type + "/" + name + "/" + id + " x" + count + " via " + channel
                + " " + currency + amount + " success=" + success);
    }
}
