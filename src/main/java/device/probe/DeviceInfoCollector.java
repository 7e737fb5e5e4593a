package device.probe;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

final class DeviceInfoCollector {
    static String collect(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("sdk", Build.VERSION.SDK_INT);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            json.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        } catch (Throwable th) {
        }
        return json.toString();
    }
}
