package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.to.base.common.SharedPrefs;
import com.to.tosdk.R;
import com.to.tosdk.helper.SplashAdHelper;
import com.to.tosdk.splash.SplashSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.ad.AdTestSupport;
import app.config.RemoteConfig;

/** The hot splash on return from Home, and the exit splash, each show their ad and then leave. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class SplashScreensTest {

    @Test
    public void returnFromHomeShowsSwitchSplash() {
        AdTestSupport.storeScene("6adc94a835bb", "2", "907");
        SharedPrefs.getInstance("to_sdk_sp_name_ad_config").putString("sp_key_withdraw_config",
                "{\"internal_splash_ad_switch\":1,\"internal_splash_ad_interval\":0}");
        RemoteConfig.init();
        Application app = RuntimeEnvironment.getApplication();
        SplashAdHelper.init(app);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        home.pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        home.restart();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SplashSwitchActivity.class.getName(), started.getComponent().getClassName());

        SplashSwitchActivity splash = Robolectric.buildActivity(SplashSwitchActivity.class, started).setup().get();
        assertEquals(1, ((android.view.ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.adShown);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitSplashShowsAdThenContinues() {
        AdTestSupport.storeScene("72bc2114cfc3", "2", "908");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] continued = {false};
        ExitSplashActivity.launch(main, new GoNextCallback() {
            @Override
            public void onContinue() {
                continued[0] = true;
            }
        });
        Intent started = shadowOf(main).getNextStartedActivity();
        ExitSplashActivity splash = Robolectric.buildActivity(ExitSplashActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.adShown);
        assertTrue(continued[0]);
    }
}
