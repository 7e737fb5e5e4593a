/*
 * Shows a notice dialog on the topmost started activity whenever the app config enables it:
 * register calls showAdIfReady on every activity start, and AppConfig also calls it directly once
 * config arrives.
 */
package app.sdk.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.manager.AppManager;
import com.to.tosdk.statement.ServiceSuspensionDialog;

public class ForegroundMonitor {
    public static void register(Application context) {
        // Each call adds another callback to the application; only onActivityStarted does
        // anything.
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                showAdIfReady();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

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

    public static boolean isConfigEnabled() {
        // False until AppConfig holds a config.
        return AppConfig.appConfig != null && AppConfig.appConfig.isNoticeEnabled();
    }

    /**
     * Returns true as soon as the dialog is posted to the UI thread, not when it shows; a null or
     * non-FragmentActivity top activity returns false, since the dialog needs a support
     * FragmentManager.
     */
    public static boolean showAdIfReady() {
        if (isConfigEnabled()) {
            final Activity topActivity = AppManager.getInstance().getTopStartedActivity();
            if (topActivity instanceof FragmentActivity) {
                topActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceSuspensionDialog.showDialog(((FragmentActivity) topActivity).getSupportFragmentManager());
                    }
                });
                return true;
            }
        }
        return false;
    }
}
