/*
 * Returns the app's versionName. It returns "" when the context is missing or the package lookup
 * throws, and passes a null versionName through unchanged.
 */
package device.probe;

import android.content.Context;

final class AppVersionNameProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        String versionName = "";
        Context context = AppContextHolder.getInstance().getContext();
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
        }
        return versionName;
    }
}
