/*
 * Starts the system package installer for an APK given as a content Uri or a file path, and checks
 * whether a package is installed. On Android N and later, a file path becomes a FileProvider
 * content Uri whose authority is the app's package name plus fileProviderSuffix, and read
 * permission is granted on the intent. Earlier versions use a plain file Uri.
 */
package app.sdk.runtime;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.to.base.common.Logger;

import java.io.File;

public class ApkInstaller {

    /**
     * Must match the authority suffix of a FileProvider declared by the host app, or getUriForFile
     * fails; it is static, so a change affects every later call.
     */
    private static String fileProviderSuffix = ".fileprovider";

    public static void setFileProviderSuffix(String suffix) {
        fileProviderSuffix = suffix;
    }

    /**
     * 判断是否存在某个应用
     *
     * @param ctx         context
     * @param packageName packageName
     * @return installed?
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        // getPackageInfo throws when the package is absent, so a caught exception, logged here,
        // yields false.
        PackageInfo PfInfo = null;
        try {
            PfInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            Logger.e("ToSdk", "IsPkgInstalled (Throwable)", t);
        }
        return (PfInfo != null);
    }

    public static boolean installApkFromUri(Context ctx, Uri uri, boolean appInfo) {
        try {
            Intent in = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                in.setDataAndType(uri, "application/vnd.android.package-archive");
                in.putExtra(Intent.EXTRA_RETURN_RESULT, appInfo);
            } else {
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.setDataAndType(uri, "application/vnd.android.package-archive");
                in.putExtra(Intent.EXTRA_RETURN_RESULT, appInfo);
            }
            ctx.startActivity(in);
            // True only means the installer activity was started, not that the install finished; a
            // missing handler or bad Uri is caught and returns false.
            return true;
        } catch (Throwable t) {
            Logger.e("ToSdk", "installApkByPath (Throwable)", t);
        }
        return false;
    }

    public static boolean installApkByPath(Context ctx, String path, boolean appInfo) {

        try {
            Intent in = new Intent(Intent.ACTION_VIEW);

            File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Any failure building the content Uri, such as an unmatched authority, falls to
                // the catch and returns false.
                Uri uri = getUriForFile(ctx, file);

                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                in.setDataAndType(uri, "application/vnd.android.package-archive");
                in.putExtra(Intent.EXTRA_RETURN_RESULT, !appInfo);  // !!! reversed logic to app case
            } else {
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                in.putExtra(Intent.EXTRA_RETURN_RESULT, !appInfo);
            }
            ctx.startActivity(in);
            return true;
        } catch (Throwable t) {
            Logger.e("ToSdk", "installApkByPath (Throwable)", t);
        }
        return false;
    }

    public static boolean installApk(Context ctx, String path) {
        // Passes false, so because of the negation the intent carries EXTRA_RETURN_RESULT true.
        return installApkByPath(ctx, path, false);
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + fileProviderSuffix, file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
