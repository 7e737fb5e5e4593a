/*
 * Decides, each time an activity starts, whether to open SplashSwitchActivity because the app has
 * come back from outside. init registers a receiver that sets fromOutsideApp on the
 * close-system-dialogs broadcast, plus lifecycle callbacks that count started activities not
 * implementing AdCallback and remember whether the latest start was an AdCallback one.
 * onActivityStarted then runs a chain of early returns and launches the splash only when the app
 * came from outside, no one-shot suppression applies, it is the sole counted activity, remote
 * config enables it, the network is available and the configured interval has passed. All state is
 * static.
 */
package com.to.tosdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.config.RemoteConfig;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.AdCallback;
import com.to.tosdk.AdIdHelper;
import com.to.tosdk.Callback2;
import com.to.tosdk.splash.SplashSwitchActivity;

/**
 * 插屏广告 辅助类
 */
public class SplashAdHelper {

    private static final String TAG = "SplashAdHelper";

    public static final String DISABLE_SWITCH_SPLASH_ONCE_KEY = "disable_switch_splash_once";

    /**
     * Started activities that are not AdCallback; incremented in onActivityStarted and
     * decremented, never below zero, in onActivityStopped.
     */
    private static int startedActivityCount = 0;

    /**
     * Time of the last splash launch; it is public, so code outside this class can read or reset
     * it.
     */
    public static long lastShowTime = 0;

    /**
     * Latest started activity; onActivityStopped compares against it before clearing inExternalUi.
     */
    private static Activity lastActivity;
    private static boolean inExternalUi = false;

    public static SplashListener listener;

    /**
     * One-shot suppression flag, honoured only until disableSwitchUntil.
     */
    private static boolean disableSplashOnce = false;
    private static long disableSwitchUntil = 0;

    /**
     * The flag counts only before its deadline: if it is set at time T, a start before T+8,000 ms
     * is skipped, and after that it is ignored even if never consumed.
     */
    private static boolean isDisableSwitchSplashOnce() {
        if (System.currentTimeMillis() < disableSwitchUntil) {
            return disableSplashOnce;
        } else {
            return false;
        }
    }

    /**
     * Passing false clears the flag but leaves the deadline; the getter then returns false
     * regardless.
     */
    public static void setDisableSwitchSplashOnce(boolean disableSplashOnce) {
        SplashAdHelper.disableSplashOnce = disableSplashOnce;
        if (disableSplashOnce) {
            SplashAdHelper.disableSwitchUntil = System.currentTimeMillis() + 8_000;
        }
    }

    public interface SplashListener {

        void onFinish(Activity activity);

        void onTrigger(String simpleName);

    }

    public static void setListener(SplashListener listener) {
        SplashAdHelper.listener = listener;
    }

    /**
     * Meant to be called once: each call registers another receiver and another set of callbacks,
     * and each set would update the same static counter.
     */
    public static void init(Application application) {
        registerDialogReceiver(application);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.i(TAG, "onActivityStarted " + activity.getLocalClassName(),
                        "sIsOutApp", fromOutsideApp, "sStartedActivityNum", startedActivityCount);
                // The previous value is saved before it is overwritten, so the later check can
                // tell whether the user came back from an AdCallback activity.
                boolean lastInExternalUi = inExternalUi;
                lastActivity = activity;
                // AdCallback activities return before counting, so they never change
                // startedActivityCount and never trigger a splash.
                inExternalUi = activity instanceof AdCallback;
                if (inExternalUi) {
                    Logger.i(TAG, "onActivityStarted", "\u5f53\u524d\u662f\u7aef\u5916\u754c\u9762\u4e0d\u5c55\u793a");
                    return;
                } else {
                    //记录下有多少个ACTIVITY正在显示
                    startedActivityCount++;
                }

                // Checked after counting, so a suppressed start still counts as visible; the flag
                // is consumed so only one start is skipped.
                if (isDisableSwitchSplashOnce()) {
                    Logger.i(TAG, "onActivityStarted", "isDisableSwitchSplashOnce true \u4e0d\u663e\u793a");
                    //下次进来就不再生效
                    disableSplashOnce = false;
                    return;
                }

                // An activity opts out for one start by carrying this extra set to true; it is
                // reset in the intent so a later restart of the same activity can show the splash.
                Intent intent = activity.getIntent();
                if (intent != null) {
                    boolean disableInterstitial =
                            intent.getBooleanExtra(DISABLE_SWITCH_SPLASH_ONCE_KEY, false);
                    Logger.i(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE", disableInterstitial);
                    if (disableInterstitial) {
                        intent.putExtra(DISABLE_SWITCH_SPLASH_ONCE_KEY, false);
                        Logger.i(TAG, "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE \u4e0d\u5c55\u793a");
                        //下次进来就不再生效
                        return;
                    }
                }

                // fromOutsideApp is consumed by every start that reaches this point, so one
                // broadcast allows at most one splash attempt.
                boolean isOutApp = fromOutsideApp;
                fromOutsideApp = false;
                if (!isOutApp) {
                    Logger.i(TAG, "onActivityStarted", "not sIsOutApp \u4e0d\u662f\u4ece\u5e94\u7528\u5916\u56de\u6765");
                    //应用到前台 但不是从应用外面回来的
                    return;
                }

                if (lastInExternalUi) {
                    Logger.i(TAG, "onActivityStarted", "\u4ece\u7aef\u5916\u754c\u9762\u56de\u6765\u65f6\u4e0d\u5c55\u793a");
                    return;
                }

                if (AdIdHelper.isAdSdkPackage(activity.getLocalClassName())) {
                    Logger.i(TAG, "onActivityStarted", "\u5e7f\u544a\u754c\u9762\u4e0d\u5c55\u793a");
                    //广告界面跳出广告 不展示
                    return;
                }

                // Activities implementing Callback2 never get the splash.
                if (activity instanceof Callback2) {
                    Logger.i(TAG, "\u5b9e\u73b0\u4e86INoInternalSplashAd \u4e0d\u5c55\u793a");
                    //当前页面设置不展示
                    return;
                }

                // The splash is shown only over the sole started activity: returning to a single
                // screen gives a count of 1, but if another counted activity is still started the
                // count is 2 and nothing is shown.
                if (startedActivityCount > 1) {
                    Logger.i(TAG, "\u5728\u5f53\u524d\u754c\u9762\u524d\u5df2\u5b58\u5728startedActivity \u4e0d\u5c55\u793a");
                    //大于1说明还有ACTIVITY是在显示中的 插屏可能在其之下 那么就暂时不展示插屏
                    return;
                }
                if (RemoteConfig.getWithdrawConfig() != null
                        && RemoteConfig.getWithdrawConfig().internalSplashAdSwitch
                        && MachineUtils.isNetworkAvailable(activity)) {
                    // The configured interval is in seconds and is converted to milliseconds; e.g.
                    // an interval of 30 needs at least 30,000 ms since lastShowTime.
                    if (System.currentTimeMillis() - lastShowTime
                            >= RemoteConfig.getWithdrawConfig().internalSplashAdInterval * 1000) {
                        // Updated before launching, so the interval counts from the launch
                        // attempt.
                        lastShowTime = System.currentTimeMillis();
                        Logger.i(TAG, "\u901a\u8fc7\u6240\u6709\u6761\u4ef6", "show InternalSplashAd");
                        //进入应用 展示插屏
                        SplashSwitchActivity.start(activity);
                    } else {
                        Logger.i(TAG, "\u65f6\u95f4\u95f4\u9694\u4e0d\u7b26\u5408\u5c55\u793a\u6761\u4ef6", System.currentTimeMillis() - lastShowTime);
                    }
                } else {
                    Logger.i(TAG, "\u914d\u7f6e\u5f00\u5173\u6216\u7f51\u7edc\u73af\u5883\u4e0d\u7b26\u5408\u6761\u4ef6");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                //只看不是AD的界面  切到后台
                Logger.i(TAG, "onActivityStopped " + activity.getLocalClassName());
                // AdCallback activities are left out of the count here just as in
                // onActivityStarted, keeping increments and decrements paired.
                boolean isAdActivity = activity instanceof AdCallback;
                if (isAdActivity) {
                    //如果结束的界面与端外界面一致 端外界面的标记置为否
                    if (activity == lastActivity) {
                        inExternalUi = false;
                    }
                }
                if (isAdActivity) {
                    return;
                }

                startedActivityCount--;
                // Clamped at zero so a stop without a matching counted start, such as for an
                // activity started before init registered the callbacks, cannot make the count
                // negative.
                if (startedActivityCount < 0) {
                    startedActivityCount = 0;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    /**
     * Set by the receiver; read and reset by the next onActivityStarted that gets past the
     * suppression checks.
     */
    private static boolean fromOutsideApp = false;

    public static class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //查看终端是否有动作指令
            String action = intent.getAction();
            Logger.i(TAG, "onReceive: action: " + action);
            // This broadcast is sent when system dialogs should close, for example on a home-key
            // press, and is taken as the user leaving the app.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                fromOutsideApp = true;
            }
        }
    }

    private static void registerDialogReceiver(Context context) {
        // The receiver instance is not kept, so it stays registered with the context passed to
        // init.
        IntentFilter filter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(new CloseDialogReceiver(),
                filter);
    }


}
