package com.to.withdraw.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.to.tosdk.R;

import app.withdraw.WidgetInfo;
import app.withdraw2.WithdrawWidgetManager;

public class WithdrawWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_CLICK = "com.to.withdraw.widget.ACTION_CLICK";

    public static void updateWidget(Context context, WidgetInfo info) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, WithdrawWidgetProvider.class));
        if (ids == null || ids.length == 0) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.to_widget_withdraw);
        views.setTextViewText(R.id.tv_widget_coins, context.getString(R.string.to_wd_widget_coins, info.currentCoin, info.targetCoin));
        views.setTextViewText(R.id.tv_widget_count, context.getString(R.string.to_wd_widget_count, info.totalWithdrawCount));
        views.setProgressBar(R.id.pb_widget, Math.max(info.targetCoin, 1), Math.min(info.currentCoin, info.targetCoin), false);
        Intent click = new Intent(context, WithdrawWidgetProvider.class).setAction(ACTION_CLICK);
        views.setOnClickPendingIntent(R.id.ll_widget_root, PendingIntent.getBroadcast(context, 0, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.updateAppWidget(ids, views);
    }

    @Override
    public void onEnabled(Context context) {
        WithdrawWidgetManager.getInstance().reportWidgetAdded();
    }

    @Override
    public void onDisabled(Context context) {
        WithdrawWidgetManager.getInstance().markWidgetRemoved();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (ACTION_CLICK.equals(intent.getAction())) {
            WithdrawWidgetManager.getInstance().launchApp(context, intent);
        }
    }
}
