package com.lanlevio.cleaner.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lib.common.base.BaseApplication;

/**
 * The resident notification. Tapping it opens the main screen (source 1); its actions open
 * speed-up (2), WeChat clean (3), network (4) and cooling (5) through the main screen.
 */
public class ForegroundNotification2 {

    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "resident";
    private static final String MAIN_ACTIVITY = "com.lanlevio.cleaner.v.a.MainActivity";

    public static void refreshNotification() {
        Context context = BaseApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.setting_notification), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.img_startup_logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.resident_notification_text))
                .setOngoing(true)
                .setContentIntent(open(context, SplashHelper.SOURCE_1))
                .addAction(0, context.getString(R.string.shortcut_speedup), open(context, SplashHelper.SOURCE_2))
                .addAction(0, context.getString(R.string.resident_notification_wechat), open(context, SplashHelper.SOURCE_3))
                .addAction(0, context.getString(R.string.shortcut_wifi), open(context, SplashHelper.SOURCE_4))
                .addAction(0, context.getString(R.string.shortcut_cool), open(context, SplashHelper.SOURCE_5));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void dismissNotification() {
        Context context = BaseApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    private static PendingIntent open(Context context, int source) {
        Intent intent = new Intent().setClassName(context, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SplashHelper.putSplashFrom(intent, source);
        return PendingIntent.getActivity(context, source, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
