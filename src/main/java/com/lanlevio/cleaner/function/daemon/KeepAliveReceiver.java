package com.lanlevio.cleaner.function.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.char_.static__2;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.lib.common.utils.AppUtils;

/**
 * KeepAliveReceiver
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    private boolean isLocalServiceAlive(Context context) {
        return AppUtils.isServiceRunning(context, LocalService.class.getName());
    }

    /**
     * Reports both services' state first, then starts keep-live only when LocalService is not
     * running. Liveness is queried again for that decision, so the reported and acted-on values
     * can differ.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isWallpaperServiceAlive = static__2.strictfp__4(context, LiveWallPaper.class.getName());
        UmengEventBuilder.of("pull_live").setDeviceInfo()
                .addParam("isWallPaperServiceAlive", String.valueOf(isWallpaperServiceAlive))
                .addParam("isLocalServiceAlive", String.valueOf(isLocalServiceAlive(context)))
                .addParam("from", "staticReceiver")
                .report();
        if(!isLocalServiceAlive(context)) {
            // The application context is passed on because the receiver's context is only valid
            // during onReceive.
            startKeepLive(context.getApplicationContext());
        }
    }

    public void startKeepLive(Context context){
        KeepLive.static__6(context);
    }
}
