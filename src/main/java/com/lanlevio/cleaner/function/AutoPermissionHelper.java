package com.lanlevio.cleaner.function;

import com.fanjun.keeplive.strictfp__2;
import com.lanlevio.cleaner.function.free.FreeServiceHelper;
import com.lib.common.base.BaseApplication;

import app.config.RemoteConfig;

/**
 * Start-up permission step of the main screen: shows the main content, then asks once for the
 * live wallpaper when it is not set and the remote config allows it.
 */
public class AutoPermissionHelper {

    private final AutoPermissionCallback callback;
    private boolean handled;

    public AutoPermissionHelper(AutoPermissionCallback callback) {
        this.callback = callback;
    }

    public void tryShowWallpaperPermission(boolean disablePaper) {
        if (handled) {
            return;
        }
        handled = true;
        callback.onFinished();
        if (!disablePaper && RemoteConfig.isExternalAdAllowed2()
                && !FreeServiceHelper.isWallpaperEnabled(BaseApplication.getInstance())) {
            callback.initNotification(new strictfp__2() {
                @Override
                public void static__5() {
                }

                @Override
                public void strictfp__4() {
                }
            });
        }
    }

    public interface AutoPermissionCallback {
        void requestAutoStart();

        void initNotification(strictfp__2 notification);

        void onFinished();
    }
}
