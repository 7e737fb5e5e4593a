package com.to.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/** The file jobs of the to.base side, done by com.lib.common.utils.FileUtils. */
public class FileUtils {

    public static Bitmap decodeBitmapFile(String path) {
        return com.lib.common.utils.FileUtils.getBitmapFromPath(path);
    }

    public static boolean deleteFile(File file) {
        return com.lib.common.utils.FileUtils.deleteFile(file);
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        return com.lib.common.utils.FileUtils.getRealPath(context, uri);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        return com.lib.common.utils.FileUtils.saveBitmapFile(bitmap, path, quality, format);
    }
}
