package com.lanlevio.cleaner.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Counts the clearable notifications in the status bar (bus 263) and clears them on bus 264.
 */
public class OptNotificationService extends NotificationListenerService {

    public static int notificationCount;

    public static boolean isListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void openNotificationAccessSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.registerSafely(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregisterSafely(this);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        updateCount();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        updateCount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        updateCount();
    }

    private void updateCount() {
        int count = 0;
        try {
            StatusBarNotification[] active = getActiveNotifications();
            if (active != null) {
                for (StatusBarNotification sbn : active) {
                    if (sbn.isClearable()) count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationCount = count;
        EventBusUtils.postMessage(new BusMessage<>(263, count));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClear(BusMessage<?> message) {
        if (message.getCode() != 264) return;
        try {
            cancelAllNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationCount = 0;
    }
}
