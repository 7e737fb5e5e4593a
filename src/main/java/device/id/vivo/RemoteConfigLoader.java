package device.id.vivo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

/**
 * Reads the ids that the vivo identifier service offers through its content provider.
 */
class RemoteConfigLoader {
    private static final String ID_URI = "content://com.vivo.vms.IdProvider/IdentifierId";
    private static volatile RemoteConfigLoader instance;
    private final Context context;

    private RemoteConfigLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static RemoteConfigLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteConfigLoader.class) {
                if (instance == null) {
                    instance = new RemoteConfigLoader(context);
                }
            }
        }
        return instance;
    }

    boolean isSupported() {
        return "1".equals(getProperty("persist.sys.identifierid.supported"));
    }

    String getOaid() {
        return query("OAID");
    }

    String getVaid() {
        return query("VAID_" + context.getPackageName());
    }

    String getAaidFor(String appId) {
        return query("AAID_" + appId);
    }

    String getProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable th) {
            return "";
        }
    }

    private String query(String path) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(ID_URI + "/" + path), null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex("value");
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Throwable th) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
