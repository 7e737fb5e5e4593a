package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Settings, privacy permissions, About and the web page, reached as from the main header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingsScreensTest {

    private static View row(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static DialogFragment dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) return (DialogFragment) f;
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void settingsSwitchesNotificationAndLogsOut() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsActivity2.start(main);
        Intent started = shadowOf(main).getNextStartedActivity();
        SettingsActivity2 settings = Robolectric.buildActivity(SettingsActivity2.class, started).setup().get();
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPrefs prefs = SharedPrefs.getInstance("cleaner_cache");

        row(settings, R.id.rv_push, 1).performClick();
        assertFalse(prefs.getBooleanOrDefault("sp_key_settings_notification_switch", true));
        assertEquals(0, shadowOf(nm).size());
        row(settings, R.id.rv_push, 1).performClick();
        assertTrue(prefs.getBooleanOrDefault("sp_key_settings_notification_switch", false));
        assertEquals(1, shadowOf(nm).size());
        row(settings, R.id.rv_push, 0).performClick();
        assertFalse(prefs.getBooleanOrDefault("sp_key_settings_ad_switch", true));

        row(settings, R.id.rv_more, 3).performClick();
        dialog(settings).getDialog().findViewById(R.id.tv_no).performClick();
        DialogFragment confirm = dialog(settings);
        assertEquals(settings.getString(R.string.setting_logout_confirm),
                ((TextView) confirm.getDialog().findViewById(R.id.tv_title)).getText().toString());
        confirm.getDialog().findViewById(R.id.tv_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.setting_logout_success), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyRowsOpenAppDetails() {
        PrivacyMangerActivity privacy = Robolectric.buildActivity(PrivacyMangerActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            row(privacy, R.id.recycler_view, i).performClick();
            Intent intent = shadowOf(privacy).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
            assertEquals("package:" + privacy.getPackageName(), intent.getDataString());
        }
    }

    @Test
    public void aboutShowsVersionAndOpensAgreementPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString();
        assertEquals(about.getString(R.string.version_name, "1.0"), version);

        row(about, R.id.recycler_view, 2).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(about.getString(R.string.setting_extra_1), web.getStringExtra("key_title"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals(web.getStringExtra(WebViewActivity.KEY_URL), shadowOf(webView).getLastLoadedUrl());

        row(about, R.id.recycler_view, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent second = shadowOf(about).getNextStartedActivity();
        assertEquals(null, second);
        assertEquals("配置错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageIgnoresEmptyUrl() {
        Context app = RuntimeEnvironment.getApplication();
        WebViewActivity.start(app, "", "t");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
