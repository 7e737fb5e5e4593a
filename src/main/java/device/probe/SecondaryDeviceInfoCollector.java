package device.probe;

import android.content.Context;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

final class SecondaryDeviceInfoCollector {
    static String collect(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("language", Locale.getDefault().toString());
            json.put("timezone", TimeZone.getDefault().getID());
            json.put("package", context.getPackageName());
        } catch (Throwable th) {
        }
        return json.toString();
    }
}
