package com.lanlevio.cleaner.function.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.charging.AccelerateActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CleanerAppWidgetTest {

    @Test
    public void placedWidgetIsTrackedAndItsClickOpensSpeedUp() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetManager manager = WidgetManager.getInstance();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setRequestPinAppWidgetSupported(true);
        assertFalse(manager.isWidgetAdded());
        manager.requestPinWidget(app, true);

        widgets.createWidget(CleanerAppWidget.class, R.layout.cleaner_app_widget);
        assertTrue(manager.isWidgetAdded());

        CleanerAppWidget widget = new CleanerAppWidget();
        widget.onReceive(app, new Intent("other_action"));
        assertNull(shadowOf(app).getNextStartedActivity());
        widget.onReceive(app, new Intent(app.getPackageName() + "app_widget_click_action"));
        assertEquals(AccelerateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        widget.onDisabled(app);
        assertFalse(manager.isWidgetAdded());
    }
}
