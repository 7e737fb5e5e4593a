package com.lanlevio.cleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.provider.Settings;

import com.lib.common.base.BaseApplication;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
public class OptNotificationServiceTest {
    private final List<Object> counts = new ArrayList<>();

    @Subscribe
    public void onMessage(BusMessage<Object> message) {
        if (message.getCode() == 263) counts.add(message.getData());
    }

    @Test
    public void countsAndClearsNotificationsWhenAccessIsOn() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        assertFalse(OptNotificationService.isListenerEnabled(app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OptNotificationService.openNotificationAccessSettings(activity);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OptNotificationService.class).flattenToString());
        assertTrue(OptNotificationService.isListenerEnabled(app));

        EventBus.getDefault().register(this);
        ServiceController<OptNotificationService> controller = Robolectric.buildService(OptNotificationService.class).create();
        OptNotificationService service = controller.get();
        ShadowNotificationListenerService shadow = shadowOf(service);
        shadow.addActiveNotification("com.example.chat", 1, new Notification());
        shadow.addActiveNotification("com.example.news", 2, new Notification());
        Notification ongoing = new Notification();
        ongoing.flags |= Notification.FLAG_ONGOING_EVENT;
        shadow.addActiveNotification("com.example.music", 3, ongoing);
        service.onListenerConnected();
        assertEquals(2, OptNotificationService.notificationCount);
        assertEquals(2, counts.get(counts.size() - 1));

        EventBusUtils.postMessage(new BusMessage<>(264));
        assertEquals(0, OptNotificationService.notificationCount);
        assertEquals(0, service.getActiveNotifications().length);
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }
}
