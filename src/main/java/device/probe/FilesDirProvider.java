/*
 * Returns the absolute path of a named subdirectory of the app's internal files directory,
 * creating it and any missing parents first.
 */
package device.probe;

import android.content.Context;

import java.io.File;

final class FilesDirProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        File dir = new File(context.getFilesDir(), (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path is returned whether or not creation
            // succeeded.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
