// Stand-in for keeplive (com.fanjun.keeplive), not served. Carries the obfuscated names the code calls.
package com.fanjun.keeplive;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;

public class KeepLive {

    /** Starts the keep-alive service. */
    public static void static__6(Context context) {
        context.startService(new Intent(context, LocalService.class));
    }

    /** Opens the system picker on the live wallpaper that shows the given drawable. */
    public static void static__7(Context context, int wallpaperRes, strictfp__2 callback) {
        LiveWallPaper.wallpaperRes = wallpaperRes;
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, LiveWallPaper.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            if (callback != null) {
                callback.static__5();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.strictfp__4();
            }
        }
    }
}
