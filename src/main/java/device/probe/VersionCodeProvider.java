/*
 * Returns the app's integer versionCode, boxed. It returns -1 when the context is missing or the
 * package lookup throws.
 */
package device.probe;

import android.content.Context;

final class VersionCodeProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        int version = -1;
        Context context = AppContextHolder.getInstance().getContext();
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
        }
        return version;
    }
}
