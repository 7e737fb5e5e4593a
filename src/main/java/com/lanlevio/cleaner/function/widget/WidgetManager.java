/*
 * Tracks whether this app's home-screen widget is placed and asks the launcher to pin one. The
 * state is one boolean in the "cleaner_cache" shared preferences: markWidgetAdded and
 * onWidgetAdded write true, and onWidgetRemoved writes false. Each write posts an event-bus
 * message, 260 for added and 261 for removed, so listeners can react. requestPinWidget asks the
 * launcher only when no widget is recorded, the OS is Android 8.0 or later, the ROM is not MIUI
 * and pinning is reported as supported. isPinSupported then decides whether that request also
 * sends the guide analytics.
 */
package com.lanlevio.cleaner.function.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;

import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.RomUtils;
import com.lib.common.utils.SharedPrefs;
import com.to.base.common.Logger;

public class WidgetManager {

    /**
     * Eager singleton; the private constructor leaves getInstance as the only way to reach it.
     */
    public static final WidgetManager INSTANCE = new WidgetManager();

    private WidgetManager() {

    }

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        // Withdraw user info is reloaded only when a user is logged in.
        if (UserInfoManager.getInstance().getUser() != null)
            WithdrawManager.getInstance().loadUserInfo(null);

        isWidgetAdded();
    }

    public void markWidgetAdded() {
        SharedPrefs.getInstance("cleaner_cache")
                .putBooleanCommit("sp_key_widget_added", true);
        // Same flag and message as onWidgetAdded but without the success analytics, so the
        // repeated calls from onUpdate do not report a new add each time.
        EventBusUtils.postMessage(new BusMessage<>(260));
    }

    public void requestPinWidget(Context context, boolean refreshPosition) {
        // Only the stored flag is checked; the widget manager is not asked which widgets exist.
        if (isWidgetAdded()) {
            Logger.i("ToWithdrawManager", "提现widget已经添加，不重复添加");
            return;
        }

        // The pin API exists only from Android 8.0 (O), and MIUI is excluded on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || RomUtils.isMiui()) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
            try {
                ComponentName myProvider = new ComponentName(context, CleanerAppWidget.class);
                // The request goes out whenever the launcher reports support, and isPinSupported
                // below only gates the analytics and the timestamp.
                appWidgetManager.requestPinAppWidget(myProvider, null, null);
                if (isPinSupported(context)) {
                    UmengEventBuilder.of("show_widget_guide").report();
                    if (refreshPosition) {
                        // Stores the current time in milliseconds under sp_key_auto_widget_time.
                        SharedPrefs.getInstance("cleaner_cache").putLong2("sp_key_auto_widget_time",
                                System.currentTimeMillis());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onWidgetAdded() {
        SharedPrefs.getInstance("cleaner_cache")
                .putBooleanCommit("sp_key_widget_added", true);
        EventBusUtils.postMessage(new BusMessage<>(260));

        UmengEventBuilder.of("add_widget_succeed").report();
        // Besides the Umeng success event, also records an element click on the ADD_WIDGET page.
        PageEventTracker.trackElementClick(AppSaPage.ADD_WIDGET, "点击添加");
    }

    public void onWidgetRemoved() {
        SharedPrefs.getInstance("cleaner_cache")
                .putBooleanCommit("sp_key_widget_added", false);
        EventBusUtils.postMessage(new BusMessage<>(261));

        UmengEventBuilder.of("delete_widget_succeed").report();
    }

    public boolean isWidgetAdded() {
        return SharedPrefs.getInstance("cleaner_cache")
                .getBooleanOrDefault("sp_key_widget_added", false);
    }

    public boolean isPinSupported(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // True on Android 8.0 or later for EMUI, or for OPPO only on exactly Android 10 (Q) when
        // the launcher reports pin support. For example, OPPO on Android 11 gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && (RomUtils.isEmui() ||
                (RomUtils.isOppo() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                        && appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()));
    }
}
