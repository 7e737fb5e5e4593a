package com.to.tosdk.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.to.base.network2.AppInfoManager;
import com.to.tosdk.LocalBackend;
import com.to.tosdk.R;
import com.to.tosdk.SdkBootstrap;
import com.to.tosdk.SdkConfig2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.runtime.AppConfig;
import app.sdk.web.WebViewActivity;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class StatementDialogTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private FragmentActivity startHost() throws Exception {
        server = LocalBackend.start();
        AppInfoManager.traceId = "";
        Application app = RuntimeEnvironment.getApplication();
        SdkBootstrap.init(app, new SdkConfig2.Builder().setAppKey("app_key")
                .setThirdPartyKeyE(app.getString(com.lanlevio.cleaner.R.string.user_agreement_url))
                .setThirdPartyKeyF(app.getString(com.lanlevio.cleaner.R.string.privacy_policy_url)).build());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(LocalBackend.await(() -> AppConfig.configLoaded));
        RemoteConfigLoader.check(host, host.getSupportFragmentManager(), null);
        return host;
    }

    private static Fragment shown(FragmentActivity host, Class<?> type) throws Exception {
        LocalBackend.await(() -> host.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        Thread.sleep(600); // the dialogs drop taps closer than 500 ms
        return host.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    @Test
    public void agreeStoresFlagAndStartsSdk() throws Exception {
        FragmentActivity host = startHost();
        Fragment dialog = shown(host, StatementDialog.class);
        assertNotNull(dialog);
        // The cloud config names no agreement pages, so each link opens the one the app gives.
        Application app = RuntimeEnvironment.getApplication();
        TextView links = dialog.getView().findViewById(R.id.tv_statement_jump);
        Spanned text = (Spanned) links.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(links);
            String name = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            int page = name.equals(app.getString(R.string.to_user_agreement))
                    ? com.lanlevio.cleaner.R.string.user_agreement_url : com.lanlevio.cleaner.R.string.privacy_policy_url;
            assertEquals(app.getString(page), shadowOf(app).getNextStartedActivity().getStringExtra(WebViewActivity.KEY_URL));
        }
        dialog.getView().findViewById(R.id.btn_agree).performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .getBoolean("sp_key_is_app_statement_agreed", false));
        assertTrue(RemoteConfigLoader.isAgreed());
        // startSdk asks for the session
        assertTrue(LocalBackend.await(() -> !AppInfoManager.traceId.isEmpty()));
    }

    @Test
    public void disagreeThenCloseFinishesHost() throws Exception {
        FragmentActivity host = startHost();
        shown(host, StatementDialog.class).getView().findViewById(R.id.btn_disagree).performClick();
        shown(host, StatementRetainDialog.class).getView().findViewById(R.id.btn_close).performClick();
        assertTrue(host.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .getBoolean("sp_key_is_app_statement_agreed", false));
    }
}
