/*
 * Returns the app's package name, or "" when AppContextHolder has no context yet.
 */
package device.probe;

import android.content.Context;

final class PackageNameProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        String str;
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            str = context.getPackageName();
        } else {
            str = "";
        }
        return str;
    }
}
