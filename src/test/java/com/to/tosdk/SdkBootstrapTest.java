package com.to.tosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.to.base.network2.AppInfoManager;
import com.to.base.network2.SdkApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.runtime.AdConfigHelper;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class SdkBootstrapTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void agreedStartGetsTraceIdFlushesQueueAndLoadsSceneAds() throws Exception {
        server = LocalBackend.start();
        JsonObject source = new JsonObject();
        source.addProperty("adsPlatform", "2");
        source.addProperty("newUserAdsId", "tt_new");
        source.addProperty("oldUserAdsId", "tt_old");
        JsonArray sources = new JsonArray();
        sources.add(source);
        server.state().adPlan.add("159395a31551", sources);
        server.state().heartbeatSeconds = 1;
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        AppInfoManager.traceId = "";

        SdkBootstrap.init(app, new SdkConfig2.Builder().setAppKey("app_key").setTrackingKey("ab").build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(LocalBackend.await(() -> AdConfigHelper.getInstance().isLoaded()));
        assertEquals(server.state().user(SdkApi.getAppUserId()).traceId, AppInfoManager.traceId);
        assertEquals("tt_new", AdConfigHelper.getInstance().getAdConfigType2("159395a31551"));
        // the activation dot was held until the traceId came, then sent with it
        assertTrue(LocalBackend.await(() -> server.state().dots.stream()
                .anyMatch(d -> d.get("eventId").getAsString().equals("1000000043"))));
        assertTrue(server.state().log.stream().filter(r -> r.api.equals("doDotAction"))
                .allMatch(r -> r.traceId.equals(AppInfoManager.traceId)));
        // heartbeat: every second in the foreground (interval from getInitInfo)
        assertTrue(LocalBackend.await(() -> server.state().dots.stream()
                .anyMatch(d -> d.get("eventId").getAsString().equals("1000000037"))));
        assertTrue(server.state().user(SdkApi.getAppUserId()).onlineSeconds >= 1);
        activity.finish();
    }
}
