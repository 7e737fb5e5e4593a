/*
 * Manages a home screen withdrawal widget. It asks the launcher to pin the widget, records whether
 * the widget is on screen, refreshes its content from the server, and sends a tracking event for
 * each step tagged with the guide scene. The singleton keeps the scene behind the latest add
 * attempt in fromScene, restored from preferences when the class loads. reportWidgetAdded persists
 * that scene, and markWidgetRemoved stores -1 in its place. A remote tip string, searched for each
 * scene's digit, decides which guide scenes are on. The persisted added flag blocks repeated adds
 * and allows widget refreshes.
 */
package app.withdraw2;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.manager.AppManager;
import app.config.RemoteConfig;
import app.user.UserInfoManager;
import app.withdraw.WidgetInfo;

import com.to.base.common.DeviceCheck;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.withdraw.widget.WithdrawWidgetProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawWidgetManager {

    // Widget引导场景
    public static final String SCENE_ONE = "1";
    /**
     * Scenes are matched as substrings of the remote tip, so a tip of "13" turns on scenes one and
     * three.
     */
    public static final String SCENE_TWO = "2";
    public static final String SCENE_THREE = "3";
    public static final String SCENE_FOUR = "4";

    private static final String TAG = "ToWidgetManager";

    /**
     * Scene of the latest add attempt. It starts as the stored scene, or "0" if none is stored,
     * and addWidget sets it before any capability check.
     */
    @WidgetSceneTag
    private String fromScene;

    private WithdrawWidgetManager() {
        fromScene = SharedPrefs.getInstance("sp_name_withdraw").getStringOr("sp_key_current_widget_scene", "0");
    }

    /**
     * Created eagerly when the class loads, so the constructor's preference read happens then.
     */
    public final static WithdrawWidgetManager INSTANCE = new WithdrawWidgetManager();

    public static WithdrawWidgetManager getInstance() {
        return INSTANCE;
    }

    /**
     * 记录Widget已添加并上报
     */
    public void reportWidgetAdded() {
        // Persists the triggering scene so it survives restarts, then marks the widget as added
        // and sends the added event.
        SharedPrefs instance = SharedPrefs.getInstance("sp_name_withdraw");
        instance.commitString("sp_key_current_widget_scene", fromScene);
        instance.commitBoolean("sp_key_has_widget_added", true);

        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(),
                new EventParams.EventParamsBuilder()
                        .setEventId("1000000048")
                        .customParam1(fromScene).build(), null);
    }

    /**
     * 请求最新的提现信息
     */
    public void requestWithdrawInfo() {
        // Sends an empty user id when no user is logged in.
        String userId = UserInfoManager.getInstance().getUser() != null
                ? UserInfoManager.getInstance().getUser().getSysUserId() : "";

        // A request is made only while the widget is recorded as added.
        if (hasWidgetAdded()) {
            SdkApi.getWithdrawWidgetsConfig(userId, new ItemCallback<String>() {
                @Override
                public void onItemSuccess(int code, String result) {
                    Logger.i("test_widget", "获取提现信息成功", result);

                    WidgetInfo widgetInfo = new WidgetInfo();
                    // A parse failure stops filling at that point, but values already set stay.
                    // For example, if withdrawConfigBo is missing, optString returns an empty
                    // string and new JSONObject throws. totalWithdrawCount is kept, both coin
                    // fields keep their defaults, and the widget is still updated.
                    try {
                        JSONObject response = new JSONObject(result);
                        widgetInfo.totalWithdrawCount = response.optInt("totalWithdrawCount");
                        widgetInfo.targetCoin = Integer.valueOf(new JSONObject(response.optString("withdrawConfigBo")).optString("gold"));
                        widgetInfo.currentCoin = Integer.valueOf(new JSONObject(response.optString("redpacketInfoBo")).optString("leftGold"));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Posts the update through a Handler bound to the current thread's looper.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            WithdrawWidgetProvider.updateWidget(AppManager.getApplication(), widgetInfo);
                        }
                    });
                }

                @Override
                public void onItemError(int code, String message) {
                    Logger.i("test_widget", "获取提现信息失败", code, message);
                }
            });
        }
    }

    /**
     * 标记Widget已移除并上报
     */
    public void markWidgetRemoved() {
        // Clears the added flag so later adds and refreshes are allowed again, and stores -1 as
        // the scene. The in-memory fromScene keeps its value, so the removal event is tagged with
        // the scene that added the widget.
        SharedPrefs instance = SharedPrefs.getInstance("sp_name_withdraw");
        instance.commitBoolean("sp_key_has_widget_added", false);
        instance.commitString("sp_key_current_widget_scene", "-1");
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(),
                new EventParams.EventParamsBuilder()
                        .setEventId("1000000047")
                        .customParam1(fromScene).build(), null);
    }

    /**
     * 引导场景是否包含 3
     *
     * @return true 表示包含
     */
    public boolean isThreeSceneEnabled() {
        // An empty or missing tip turns off every scene here, as it does in isTwoSceneEnabled and
        // shouldShowSplash.
        String tip = RemoteConfig.getWithdrawTip();
        if (TextUtils.isEmpty(tip)) {
            return false;
        }
        return tip.contains(SCENE_THREE);
    }

    /**
     * 添加Widget入口
     *
     * @param context 上下文
     * @param scene   场景
     */
    public void addWidget(Context context, @WidgetSceneTag String scene) {
        // Returns early when the widget is already recorded as added. Otherwise it remembers the
        // scene even if the device cannot pin, so later events carry that scene.
        if (getInstance().hasWidgetAdded()) {
            Logger.i(TAG, "提现widget已经添加，不重复添加");
            return;
        }

        this.fromScene = scene;
        // Pin requests exist only from API 26 onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        if (DeviceCheck.isPinBlocked()) {
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
            try {
                ComponentName myProvider = new ComponentName(context, WithdrawWidgetProvider.class);
                // No success callback is passed, so this method cannot tell whether the user
                // accepted; the added flag changes only through reportWidgetAdded.
                appWidgetManager.requestPinAppWidget(myProvider, null, null);
                // The request event is sent only when isPinSupported also holds.
                if (isPinSupported(context)) {
                    SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(),
                            new EventParams.EventParamsBuilder()
                                    .setEventId("1000000049")
                                    .customParam1(fromScene).build(), null);
                }
            } catch (Exception e) {
                // Any exception from the request is printed and swallowed, and no event is sent.
                e.printStackTrace();
            }
        }
    }


    /**
     * True only when the tip contains scene one and the splash-shown flag is still false. This
     * method reads that flag but never sets it.
     */
    public boolean shouldShowSplash() {
        String tip = RemoteConfig.getWithdrawTip();
        if (TextUtils.isEmpty(tip)) {
            return false;
        }

        boolean alreadyShow = SharedPrefs.getInstance("sp_name_withdraw").getBooleanOr("sp_key_widget_has_splash_showed", false);
        if (alreadyShow) {
            return false;
        }
        return tip.contains(SCENE_ONE);
    }

    /**
     * 引导场景是否包含 2
     *
     * @return true 表示包含
     */
    public boolean isTwoSceneEnabled() {
        String tip = RemoteConfig.getWithdrawTip();
        if (TextUtils.isEmpty(tip)) {
            return false;
        }
        return tip.contains(SCENE_TWO);
    }

    /**
     * 是否已经添加widget
     *
     * @return true 已经添加
     */
    public boolean hasWidgetAdded() {
        // Reads the flag written by reportWidgetAdded and markWidgetRemoved; it defaults to false.
        return SharedPrefs.getInstance("sp_name_withdraw").getBooleanOr("sp_key_has_widget_added", false);
    }

    /**
     * Sends the launch event, then starts the app's launcher activity in a new task, which is
     * required when starting from a non-activity context.
     */
    public void launchApp(Context context, Intent data) {
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(),
                new EventParams.EventParamsBuilder()
                        .setEventId("1000000046")
                        .customParam1(fromScene).build(), null);

        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Widget是否支持
     *
     * @return true 支持
     */
    public boolean isPinSupported(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Needs API 26 or later, plus either a ROM that DeviceCheck reports as special, or an
        // Android 10 ROM on API 29 exactly whose AppWidgetManager reports pin support.
        boolean result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (DeviceCheck.isSpecialRom() || (DeviceCheck.isAndroid10Rom() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()));
        return result;
    }

    /**
     * Marks scene strings. It declares no members or constraints, so any string is accepted.
     */
    public @interface WidgetSceneTag {

    }

}
