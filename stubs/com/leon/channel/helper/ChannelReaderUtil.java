// Stand-in for VasDolly's channel reader (com.leon.channel:helper), not served. Reads a V1 channel from the APK's zip comment.
package com.leon.channel.helper;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {

    private static final String MAGIC = "ltlovezh";

    /** The channel written after the zip comment magic, or null when the APK has none. */
    public static String getChannel(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long length = file.length();
            byte[] magic = new byte[MAGIC.length()];
            if (length < magic.length + 2) {
                return null;
            }
            file.seek(length - magic.length);
            file.readFully(magic);
            if (!MAGIC.equals(new String(magic, StandardCharsets.UTF_8))) {
                return null;
            }
            file.seek(length - magic.length - 2);
            int size = (file.read() & 0xff) | ((file.read() & 0xff) << 8);
            if (size <= 0 || size > length - magic.length - 2) {
                return null;
            }
            byte[] channel = new byte[size];
            file.seek(length - magic.length - 2 - size);
            file.readFully(channel);
            return new String(channel, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
