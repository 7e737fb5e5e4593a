/*
 * Home-screen widget whose whole surface is one click target that opens AccelerateActivity.
 * onUpdate binds a broadcast PendingIntent with a private action to the layout root. onReceive
 * turns that broadcast into the activity launch after AppWidgetProvider has handled its standard
 * actions. Enable, disable and update events are passed on to WidgetManager, which records whether
 * a widget is placed.
 */
package com.lanlevio.cleaner.function.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.charging.AccelerateActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.fanjun.keeplive.KeepLive;
import com.lib.common.base.BaseApplication;

public class CleanerAppWidget extends AppWidgetProvider {

    /**
     * The package name is joined directly to the suffix with no separator: a package "p" gives
     * "papp_widget_click_action".
     */
    private static final String ACTION_WIDGET_CLICK = BaseApplication.getInstance().getPackageName() + "app_widget_click_action";

    static void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.cleaner_app_widget);

        Intent intent = new Intent(context, CleanerAppWidget.class);
        intent.setAction(ACTION_WIDGET_CLICK);
        // Request code 888 with FLAG_UPDATE_CURRENT means each update reuses the same
        // PendingIntent instead of adding another.
        PendingIntent pendingBroadcast = PendingIntent.getBroadcast(context, 888,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.root, pendingBroadcast);

        // partiallyUpdateAppWidget merges only the click handler into the existing views rather
        // than replacing the whole layout.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetManager.getInstance().onWidgetRemoved();
    }

    @Override
    public void onEnabled(Context context) {
        WidgetManager.getInstance().onWidgetAdded();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // super runs first so standard widget broadcasts still reach onUpdate, onEnabled and
            // onDisabled before the custom action check.
            super.onReceive(context, intent);
            String action = intent.getAction();
            // Any other action stops here, after super has dispatched it.
            if (!ACTION_WIDGET_CLICK.equals(action)) {
                return;
            }
            // Errors from the launch, and from super above, are caught as Throwable and ignored,
            // so the broadcast ends quietly.
            AccelerateActivity.startWithEntry(context, true, SplashHelper.SOURCE_21);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgetViews(context, appWidgetManager, appWidgetIds);

        // 开启进程保活功能
        startKeepLive();
        // The widget is marked as added on every update, not only in onEnabled.
        WidgetManager.getInstance().markWidgetAdded();
    }

    private void startKeepLive() {
        KeepLive.static__6(BaseApplication.getInstance());
    }
}
