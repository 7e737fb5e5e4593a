package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NotificationManageActivityTest {

    @Test
    public void withAccessNotificationsAreCountedAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OptNotificationService.class).flattenToString());
        ServiceController<OptNotificationService> service = Robolectric.buildService(OptNotificationService.class).create();
        ShadowNotificationListenerService notifications = shadowOf(service.get());
        notifications.addActiveNotification("com.example.chat", 1, new Notification());
        notifications.addActiveNotification("com.example.news", 2, new Notification());
        service.get().onListenerConnected();

        NotificationManageActivity activity = Robolectric.buildActivity(NotificationManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.tv_title);
        assertTrue(title.getText().toString().contains("2"));
        activity.findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.get().getActiveNotifications().length);
        assertEquals(0, OptNotificationService.notificationCount);
        service.destroy();
    }

    @Test
    public void withoutAccessTheUserIsSentToTheSettings() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        NotificationManageActivity activity = Robolectric.buildActivity(NotificationManageActivity.class).setup().get();
        activity.startClean();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未开启", ((TextView) activity.findViewById(R.id.tv_state)).getText().toString());
        activity.findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) started.add(i.getAction());
        assertTrue(started.contains(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
