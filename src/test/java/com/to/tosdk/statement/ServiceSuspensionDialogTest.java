package com.to.tosdk.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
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

import app.sdk.runtime.ForegroundMonitor;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class ServiceSuspensionDialogTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noticeFromAppConfigShowsOnNextScreen() throws Exception {
        server = LocalBackend.start();
        JsonObject notice = new JsonObject();
        notice.addProperty("noticeSw", 1);
        notice.addProperty("noticeText", "服务暂停至明日");
        server.state().appConfig.add("serviceSuspensionNotice", notice);

        SdkBootstrap.init(RuntimeEnvironment.getApplication(), new SdkConfig2.Builder().setAppKey("app_key").build());
        assertTrue(LocalBackend.await(ForegroundMonitor::isConfigEnabled));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(LocalBackend.await(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ServiceSuspensionDialog)));
        Fragment dialog = screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("服务暂停至明日", ((TextView) dialog.getView().findViewById(R.id.tv_notice)).getText().toString());
    }
}
