/*
 * Returns the path of this app's installed package file, taken from its own ApplicationInfo.
 */
package device.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;

final class AppSourcePathProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        // This throws if no context has been set or the package lookup fails. provide declares
        // Throwable, so the caller receives the error.
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        String sourceDir = applicationInfo.sourceDir;
        // publicSourceDir is used only when sourceDir is null.
        return sourceDir == null ? applicationInfo.publicSourceDir : sourceDir;
    }
}
