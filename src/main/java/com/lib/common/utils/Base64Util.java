package com.lib.common.utils;

import android.webkit.MimeTypeMap;

public class Base64Util {

    private static String mimeOf(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
    }

    public static boolean isImageFile(String path) {
        String mime = mimeOf(path);
        return mime != null && mime.startsWith("image/");
    }

    public static boolean isVideoFile(String path) {
        String mime = mimeOf(path);
        return mime != null && mime.startsWith("video/");
    }

    public static boolean isAudioFile(String path) {
        String mime = mimeOf(path);
        return mime != null && mime.startsWith("audio/");
    }
}
