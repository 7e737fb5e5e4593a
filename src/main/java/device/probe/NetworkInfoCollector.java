package device.probe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

final class NetworkInfoCollector {
    private String type = "";
    private String operator = "";

    static NetworkInfoCollector collect(Context context) {
        NetworkInfoCollector info = new NetworkInfoCollector();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
            if (active != null && active.isConnected()) {
                info.type = active.getTypeName();
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getNetworkOperator() != null) {
                info.operator = tm.getNetworkOperator();
            }
        } catch (Throwable th) {
        }
        return info;
    }

    String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("operator", operator);
        } catch (Throwable th) {
        }
        return json.toString();
    }
}
