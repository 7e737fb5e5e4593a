package com.lanlevio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.SplashActivity;
import com.to.tosdk.statement.RemoteConfigLoader;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the app as a user does: the launcher activity of the manifest, the app's own Application,
 * the statement agreed, permissions granted, to the main screen. Prints each screen's visible texts.
 * Run: mvn test -Dtest=LaunchExampleTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchExampleTest.HostApp.class, shadows = NoLiveWallpaper.class)
public class LaunchExampleTest {
    static BackendServer backend;

    /** The app's own Application, after the host's part: the backend stand-in and the setting naming it. */
    public static class HostApp extends CleanerApplication {
        @Override
        public void onCreate() {
            try {
                if (backend == null) backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            backend.state().adPlan.add("159395a31551", ttSources("splash_new", "splash_old"));
            getSharedPreferences("sp_name_debug", Context.MODE_PRIVATE).edit()
                    .putString("sp_key_debug_server_url", backend.baseUrl()).commit();
            super.onCreate();
        }
    }

    /** A placement's waterfall of one TT source with the given new- and old-user ad ids. */
    static JsonArray ttSources(String newUserAdsId, String oldUserAdsId) {
        JsonObject source = new JsonObject();
        source.addProperty("adsPlatform", "2");
        source.addProperty("newUserAdsId", newUserAdsId);
        source.addProperty("oldUserAdsId", oldUserAdsId);
        source.addProperty("b1", "5001");
        source.addProperty("b2", "cleaner");
        JsonArray sources = new JsonArray();
        sources.add(source);
        return sources;
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    static void printTexts(String screen, View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        System.out.println("[" + screen + "]" + out);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static DialogFragment shownDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    /** Launcher to main screen; agrees to the statement when it shows. Returns the started main screen. */
    static ActivityController<MainActivity> launch(boolean expectStatement) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        Class<? extends Activity> splashClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity splash = (FragmentActivity) Robolectric.buildActivity(splashClass, launcher).setup().get();
        printTexts("splash", splash.getWindow().getDecorView());

        if (expectStatement) {
            assertTrue("statement shown", await(() -> shownDialog(splash) != null));
            View dialog = shownDialog(splash).getDialog().getWindow().getDecorView();
            printTexts("statement", dialog);
            Thread.sleep(510); // a user's taps are over 500 ms apart (DeviceInfoUtils.isRapidCall)
            dialog.findViewById(com.to.tosdk.R.id.btn_agree).performClick();
        }
        assertTrue("main screen started", await(() -> shadowOf(splash).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(shadowOf(splash).peekNextStartedActivity().getComponent().getClassName())));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        ViewGroup splashAd = splash.findViewById(R.id.splash_container);
        printTexts("splash ad", splashAd);
        assertTrue("splash ad shown", splashAd.getChildCount() > 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        assertTrue("pager attached", await(() -> ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter() != null));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_loading).getVisibility());
        printTexts("main", activity.getWindow().getDecorView());
        return controller;
    }

    @Test
    public void coldStartFromLauncherToMainScreen() throws Exception {
        ActivityController<MainActivity> main = launch(true);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .getBoolean("sp_key_is_app_statement_agreed", false));
        assertTrue("start attribution sent", await(() -> backend.state().attributionEvents.contains("startApp")));
        ViewPager pager = main.get().findViewById(R.id.view_pager);
        assertTrue(pager.getAdapter().getCount() >= 2);
    }

    @Test
    public void secondStartSkipsStatementAndBackAsksAgainBeforeExit() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        MainActivity main = launch(false).get();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenCachesTheStartAdWithoutShowingIt() throws Exception {
        backend.state().adPlan.add("interaction_video_internal", backend.state().adPlan.get("159395a31551"));
        launch(true);
        assertTrue("cached", await(() -> app.ad.AdManager.getInstance().hasCachedAd("interaction_video_internal")));
        assertTrue("not shown", backend.state().dots.stream().noneMatch(d -> d.get("eventId").getAsString().equals("9000000041")
                && d.has("b12") && d.get("b12").getAsString().equals("interaction_video_internal")));
    }

    @Test
    public void exitInSecondModeOpensTheExitSplashWithItsAd() throws Exception {
        backend.state().adPlan.add("72bc2114cfc3", backend.state().adPlan.get("159395a31551"));
        MainActivity main = launch(true).get();
        // The exit switch and the mode sit under hidden keys, here one key: switch on, then mode 2.
        com.to.base.common.SharedPrefs.getInstance("to_sdk_sp_name_ad_config").commitString("sp_key_exit_ad_cfg", "{\"\":1}");
        app.config.RemoteConfig.init();
        app.config.RemoteConfig.getExitAdConfig().mode = app.config.ModeConfig.MODE_SECOND;
        main.onBackPressed();
        assertTrue("exit dialog", await(() -> shownDialog(main) != null));
        shownDialog(main).getDialog().findViewById(com.to.tosdk.R.id.confirm_tv).performClick();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(app.splash.ExitSplashActivity.class.getName(), next.getComponent().getClassName());
        Activity exit = Robolectric.buildActivity(app.splash.ExitSplashActivity.class, next).setup().get();
        ViewGroup ad = exit.findViewById(R.id.splash_container);
        assertTrue("exit ad shown", await(() -> ad.getChildCount() > 0));
        printTexts("exit splash", ad);
        assertTrue(await(exit::isFinishing));
    }

    @Test
    public void startNotFromLauncherGoesHomeUntilStatementAgreed() throws Exception {
        RemoteConfigLoader.isAgreed = false; // a static an earlier test of this JVM may have set
        Intent outside = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, outside).setup().get();
        assertTrue(splash.isFinishing());
        assertTrue(shadowOf(splash).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        launch(true);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, outside).setup().get();
        assertTrue(await(() -> shadowOf(again).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(shadowOf(again).peekNextStartedActivity().getComponent().getClassName())));
    }
}
