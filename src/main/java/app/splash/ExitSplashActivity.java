/*
 * Shows a one-ad splash screen on top of SplashAdActivity and runs a caller-supplied callback when
 * it ends. launch stores the callback in a static field before starting the activity. goNext lets
 * the base class proceed first, then calls the callback once and clears it. Only the first
 * position and its fallback are given; the second positions are null and style is off.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;

/**
 * 退出开屏广告页
 */
public class ExitSplashActivity extends SplashAdActivity {

    private static final String TAG = "ToExitSplashAdActivity";
    /**
     * Static, so only the callback from the most recent launch is kept, and it is set before
     * startActivity so the new instance can read it.
     */
    private static GoNextCallback goNextCallback;

    public static void launch(Activity activity, GoNextCallback callback) {
        Intent intent = new Intent(activity, ExitSplashActivity.class);
        goNextCallback = callback;
        activity.startActivity(intent);
    }

    @Override
    protected void goNext() {
        super.goNext();

        if (goNextCallback != null) {
            goNextCallback.onContinue();
            goNextCallback = null;
        }
    }

    @Override
    protected String getSecondPosId() {
        return null;
    }

    @Override
    protected String getSecondFallbackPosId() {
        return null;
    }

    @Override
    protected boolean isStyleEnabled() {
        return false;
    }

    @Override
    protected String getFirstPosId() {
        return "72bc2114cfc3";
    }

    @Override
    protected String getFirstFallbackPosId() {
        return "返回键退出-闪屏";
    }
}
