/*
 * Splash-ad screen opened when switching into the app. start() launches it from a given activity,
 * keeps that launcher in a static weak reference and reports the launcher's simple class name to
 * SplashAdHelper.listener. finish() later hands the launcher back to the same listener. The ad
 * position ids and fallback names come from the overrides below.
 */
package com.to.tosdk.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.action.ActionManager;
import app.splash.SplashAdActivity;
import com.to.base.common.Logger;
import com.to.tosdk.helper.SplashAdHelper;

import java.lang.ref.WeakReference;

/**
 * 切换闪屏启动
 */
public class SplashSwitchActivity extends SplashAdActivity {
    public static void start(Activity activity) {
        Logger.d(TAG, "startSelf");
        activity.startActivity(new Intent(activity, SplashSwitchActivity.class));
        // Held weakly so the static field does not keep the launcher alive, which means finish()
        // may read null.
        activityRef = new WeakReference<>(activity);
        if (null != SplashAdHelper.listener) {
            String simpleName = activity.getClass().getSimpleName();
            Logger.i(TAG, "onTrigger simpleName", simpleName);
            SplashAdHelper.listener.onTrigger(simpleName);
        }
    }

    private static WeakReference<Activity> activityRef;
    private static final String TAG = "InternalSplashAdActivity";

    @Override
    public void finish() {
        super.finish();
        if (null != SplashAdHelper.listener) {
            // Null when start() was never called or the launcher has since been garbage-collected.
            Activity activity = null != activityRef ? activityRef.get() : null;
            SplashAdHelper.listener.onFinish(activity);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionManager.getInstance().onEventStartApp();
    }

    @Override
    protected String getSecondPosId() {
        return "2dfc2eda014f";
    }

    @Override
    protected String getFirstPosId() {
        return "6adc94a835bb";
    }

    @Override
    protected String getSecondFallbackPosId() {
        return "闪屏-切换闪屏(二屏)";
    }

    @Override
    protected boolean isStyleEnabled() {
        return true;
    }

    @Override
    protected String getFirstFallbackPosId() {
        return "闪屏-切换闪屏(一屏)";
    }
}
