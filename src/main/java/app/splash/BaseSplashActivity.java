/*
 * Keeps a splash screen fullscreen with the navigation bar hidden, and reports an analytics event
 * each time a close-system-dialogs broadcast arrives while the screen exists. onCreate applies the
 * immersive flags, re-applies them whenever system UI visibility drops back to 0, and registers a
 * receiver that onDestroy unregisters. Subclasses supply isAdShown, which each event carries as
 * "1" or "0".
 */
package app.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.stats.umeng.UmengEventBuilder;

public abstract class BaseSplashActivity extends AppCompatActivity {

    private void hideNavigationBar() {
        int sdk = Build.VERSION.SDK_INT;
        // The flag set is applied only from KitKat up, where sticky immersive mode exists; older
        // devices keep their default bars.
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        hideNavigationBar();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // A visibility of 0 means the system bars have come back, so the flags are
                        // set again to re-hide them.
                        if (visibility == 0) {
                            hideNavigationBar();
                        }
                    }
                });
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver();
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        private static final String EXTRA_REASON = "reason";//原因

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registers only this action, so in practice every delivered intent passes
            // this check.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The reason extra is passed to the event as read, including null when the
                // broadcast carries none.
                String reason = intent.getStringExtra(EXTRA_REASON);
                UmengEventBuilder.of("click_home_or_task_on_splash")
                        .addParam("reason", reason)
                        .addParam("from", BaseSplashActivity.this.getClass().getSimpleName())
                        .addParam("adShown", isAdShown() ? "1" : "0")
                        .report();
            }
        }
    }

    /**
     * Kept so onDestroy can unregister the same instance; it is nulled afterwards so a second
     * unregister call does nothing.
     */
    private HomeKeyReceiver mHomeReceiver;

    private void registerHomeKeyReceiver() {
        mHomeReceiver = new HomeKeyReceiver();
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeReceiver, filter);
    }

    private void unregisterHomeKeyReceiver() {
        if (mHomeReceiver != null) {
            unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeKeyReceiver();
    }

    /**
     * Read inside the receiver at broadcast time, so the event reflects the ad state at that
     * moment.
     */
    protected abstract boolean isAdShown();
}
