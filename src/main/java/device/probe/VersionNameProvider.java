/*
 * Returns the app's versionName from the package manager, or "" when the context is missing or the
 * lookup throws. SecurityInitializer registers this provider under 65537.
 */
package device.probe;

import android.content.Context;

final class VersionNameProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        String versionName = "";
        try {
            Context context = AppContextHolder.getInstance().getContext();
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable th) {
            String unused = (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{});
        }
        return versionName;
    }
}
