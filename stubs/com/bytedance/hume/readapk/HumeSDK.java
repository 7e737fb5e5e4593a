// Stand-in for bytedance hume (com.bytedance.hume.readapk), not served. Reads the channel file hume would have put in the APK.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HumeSDK {

    private static final String VERSION = "stand-in";

    public static String getVersion() {
        return VERSION;
    }

    /** The text of META-INF/hume_channel in the APK, or null when there is none. */
    public static String getChannel(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry("META-INF/hume_channel");
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                byte[] buf = new byte[(int) entry.getSize()];
                int n = in.read(buf);
                return n <= 0 ? null : new String(buf, 0, n, StandardCharsets.UTF_8).trim();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
