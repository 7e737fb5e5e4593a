package device.probe;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

final class AssetConfigLoader {
    static String loadAssetConfig(Context context) {
        try (InputStream input = context.getAssets().open((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}))) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toString("UTF-8");
        } catch (Throwable th) {
            return null;
        }
    }
}
