/*
 * Static facade that fetches RemoteConfigLoader.getInstance for the given context on each call and
 * returns that object's answer unchanged, covering the support check, OAID, VAID, per-app AAID and
 * property lookups.
 */
package device.id.vivo;

import android.content.Context;

public class VivoIdentifier {

    public static boolean isSupported(Context context) {
        return RemoteConfigLoader.getInstance(context).isSupported();
    }

    public static String getOaid(Context context) {
        return RemoteConfigLoader.getInstance(context).getOaid();
    }

    public static String getVaid(Context context) {

        return RemoteConfigLoader.getInstance(context).getVaid();
    }

    /**
     * The key is passed through unchanged; its meaning is left to the loader.
     */
    public static String getProperty(Context context, String key) {
        return RemoteConfigLoader.getInstance(context).getProperty(key);
    }

    public static String getAaid(Context context, String appId) {
        return RemoteConfigLoader.getInstance(context).getAaidFor(appId);
    }
}
