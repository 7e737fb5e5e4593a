/*
 * Attribution handler built on AppLog and GameReportHelper. init can be gated by
 * hasPhonePermission; when that check fails, it returns without reporting or marking itself
 * initialized. The event methods each call init(false) first, so they initialize it later without
 * the check. A successful init also hooks activity resume and pause into AppLog. Activation and
 * purchase are each sent at most once per flag stored in the sp_name_action preferences, while
 * register is sent on every call.
 */
package app.action;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.manager.AppManager;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;

public final class JrttActionHandler extends ActionBase {

    private final static String SDK_TAG = "ACTION_SDK_JRTT";

    public JrttActionHandler(AttributionInfo attribution) {
        super(attribution);
    }

    @Override
    public void init(boolean checkPermission) {
        if (initialized) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "已经初始化!");
            return;
        }
        // Skipped on init(false), which the event methods and ActionManager.initUnchecked use.
        if (checkPermission) {
            if (!hasPhonePermission()) {
                return;
            }
        }
        // Checked after the permission gate. While initialized stays false, every later
        // init(false) from an event repeats this failure report.
        if (TextUtils.isEmpty(attribution.jrttAppId)) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "今日头条appId为空!");
            reportResult(false, "今日头条appId为空!");
            return;
        }

        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "初始化今日头条回传SDK Begin");
            InitConfig config = new InitConfig(attribution.jrttAppId, attribution.channel);
            config.setUriConfig(0);
            // AppLog's own log messages are routed into Logger only when Logger is enabled;
            // otherwise no logger is attached.
            if (Logger.isEnabled()) {
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String msg, Throwable throwable) {
                        Logger.d("AppLog", ActionManager.LOG_TAG, msg);
                    }
                });
            }
            config.setAutoStart(true);
            AppLog.init(AppManager.getApplication(), config);
            // Registered only after AppLog.init returns. Activities already resumed before this
            // call are not passed to AppLog.onResume.
            registerLifecycleCallbacks(AppManager.getApplication());
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "初始化今日头条回传SDK End");
        } catch (NoClassDefFoundError e) {
            // A missing SDK class leaves initialized false, so the next init call retries.
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[RangersAppLog-Lite-cn-5.3.0.aar]资源文件是否缺失");
            return;
        }

        initialized = true;
        reportResult(true, "");
    }

    private static void registerLifecycleCallbacks(Application application) {
        // A null application skips the hook quietly, and init still marks itself successful.
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.d("ToSdk", ActionManager.LOG_TAG, "onActivityResumed");
                AppLog.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.d("ToSdk", ActionManager.LOG_TAG, "onActivityPaused");
                AppLog.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onEventActive() {
        init(false);
        try {
            // The flag is read before reporting and written only after GameReportHelper returns. A
            // call that throws NoClassDefFoundError therefore leaves it false, and a later call
            // retries.
            boolean callback = SharedPrefs.getInstance("sp_name_action").getBoolean("sp_key_event_active_app");
            if (callback) {
                Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventActive已经被调用过!");
                return;
            }
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventActive");
            // Activation is sent to the SDK as a login event with an empty first argument.
            GameReportHelper.onEventLogin("", true);
            SharedPrefs.getInstance("sp_name_action").putBoolean("sp_key_event_active_app", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    @Override
    public void onEventStartApp() {

    }

    @Override
    public void onEventPurchase() {
        init(false);
        // Read outside the try block, so the persisted flag is checked even when the SDK is
        // missing. It is set only after a report returns.
        boolean callback = SharedPrefs.getInstance("sp_name_action").getBoolean("sp_key_event_purchase");
        if (callback) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventPurchase已经被调用过!");
            return;
        }

        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventPurchase");
            // Purchase details are fixed literals, not order data, and the once-only flag means
            // only the first purchase recorded in these preferences is reported.
            GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);
            SharedPrefs.getInstance("sp_name_action").putBoolean("sp_key_event_purchase", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    @Override
    public void onEventRegister() {
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventRegister");
            // Sent on every call; no flag guards registration.
            GameReportHelper.onEventRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }
}
